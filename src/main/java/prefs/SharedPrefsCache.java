/*
 * Creates and caches SharedPreferences backed by XML files in a self_prefs folder under the app
 * cache directory. The class is a lazily created singleton bound to the application context from
 * ProcessUtils. getPreferences keeps one instance per package and file name in a static map
 * guarded by the class lock. It builds new instances by reflection on SharedPreferencesImpl, and
 * it asks cached ones to reload in multi-process mode or on old target SDKs. getSharedPreferences
 * chooses between this cache and the platform default preferences.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import app.reflect.ReflectUtils;
import app.util.ProcessUtils;

import java.io.File;
import java.util.HashMap;

public class SharedPrefsCache {

    private static SharedPrefsCache instance;
    private final Context context;
    /**
     * Empty array used only as the monitor for getPrefsDir.
     */
    private final byte[] lock = new byte[0];
    private final String packageName;
    private File cacheDir;
    /**
     * Package name to file name to instance; static and filled only inside the
     * SharedPrefsCache.class lock.
     */
    private static HashMap<String, HashMap<String, SharedPreferences>> preferencesByPackage;

    private SharedPrefsCache(){
        context = ProcessUtils.getApplication();
        packageName = context.getPackageName();
    }

    /**
     * Returns null when reflective construction fails; the exception is only printed.
     */
    private SharedPreferences createPreferences(File xml, int mode) {
        SharedPreferences sharedPreferences = null;
        try {
            Log.d("xmlOp", "构造xml["+mode+"]: " + xml.getAbsolutePath());

            // 通过反射获取隐藏构造方法
            sharedPreferences = (SharedPreferences) ReflectUtils.forName("android.app.SharedPreferencesImpl", context.getClassLoader())
                    .create(xml, mode).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedPreferences;
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the locked check stops two threads from both constructing it.
     */
    @SuppressWarnings("ConstantConditions")
    public static SharedPrefsCache getInstance(){
        if (instance == null) {
            synchronized (SharedPrefsCache.class) {
                if (instance == null) {
                    instance = new SharedPrefsCache();
                }
            }
        }
        return instance;
    }

    private File getCacheDir() {
        if (cacheDir != null) {
            return cacheDir;
        }
        cacheDir = context.getCacheDir();
        return cacheDir;
    }

    /**
     * 获取自有 sp
     * */
    public static final SharedPreferences getSharedPreferences(@NonNull Context context, boolean hasInitSelfPrefs) {
        if (hasInitSelfPrefs) {
            return SharedPrefsCache.getInstance().getPreferences(getPreferencesName(context), getDefaultMode());
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    private static int getDefaultMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * SP 的默认名称: 包名 + _preferences
     * */
    @SuppressWarnings("SameParameterValue")
    public static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private File getPrefsDir() {
        synchronized (lock) {
            if (cacheDir == null) {
                // cacheDir serves both methods: getCacheDir first stores the context cache
                // directory in it, then this line replaces it with its self_prefs child, which
                // later calls return directly.
                cacheDir = new File(getCacheDir(), "self_prefs");
            }
            return cacheDir;
        }
    }

    private File getPrefsFile(String name) {
        return resolveFile(getPrefsDir(), name + ".xml");
    }

    /**
     * 解析文件
     * @param parent 文件目录
     * @param child xml 名称
     * @return File
     * */
    private File resolveFile(File parent, String child) {
        // Keeps the file directly inside the prefs directory; for example, a name of "a/b" on a
        // slash-separator system throws IllegalArgumentException.
        if (child.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("File " + child + " contains a path separator");
        }
        return new File(parent, child);
    }

    /**
     *
     * @param name sp 文件名称
     * @param mode sp 操作模式
     * @return SharedPreferences
     * */
    public SharedPreferences  getPreferences(String name, int mode) {
        SharedPreferences packagePrefs;
        synchronized (SharedPrefsCache.class) {
            if (preferencesByPackage == null) {
                preferencesByPackage = new HashMap<>();
            }
            HashMap<String, SharedPreferences> cacheByName = preferencesByPackage.get(packageName); // 包内缓存
            if (cacheByName == null) {
                cacheByName = new HashMap<>();
                preferencesByPackage.put(packageName, cacheByName);
            }
            // Older targets treat a null name as "null"
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.KITKAT && name == null) {
                name = "null";
            }
            // A null name is kept as a null map key on newer targets, but string concatenation in
            // getPrefsFile still gives the file null.xml.
            packagePrefs = cacheByName.get(name);
            if (packagePrefs == null) {
                File prefsFile = getPrefsFile(name);
                // 创建新的 prefs
                packagePrefs = createPreferences(prefsFile, mode);
                // 刷新到内存中
                cacheByName.put(name, packagePrefs);
                // A new instance returns here and skips the reload check, which applies only to
                // instances already in the cache.
                return packagePrefs;
            }
        }
        // Runs outside the class lock and uses the mode of this call, not the mode the cached
        // instance was created with; the method is invoked by name through ReflectUtils.
        if ((mode & Context.MODE_MULTI_PROCESS) != 0 ||
                context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            // If somebody else (some other process) changed the prefs
            // file behind our back, we reload it.
            ReflectUtils.on(packagePrefs).call("startReloadIfChangedUnexpectedly");
        }
        return packagePrefs;
    }
}
