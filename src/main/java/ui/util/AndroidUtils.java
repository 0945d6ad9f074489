/*
 * Static Android helpers that use the application from ProcessUtils or a passed Context. They
 * cover package queries (version code and name, manifest meta-data, installed check), screen
 * values (density, display metrics, status bar height) and window or view setup (hiding the
 * keyboard, immersive and transparent status bar flags). The package lookups catch every exception
 * and fall back to a default, so callers get a value rather than an error.
 */
package ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import app.util.ProcessUtils;

import java.util.List;

public class AndroidUtils {

    public static int getVersionCode(@NonNull String pkgname) {
        Context app = ProcessUtils.getApplication();
        // Stays 0 when the package is not found or the lookup throws.
        int versionCode = 0;
        try {
            versionCode  =  app.getPackageManager().getPackageInfo(pkgname, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(@NonNull String pkgname) {
        Context app = ProcessUtils.getApplication();
        // The literal text "null" is returned on failure; a package with no versionName can still
        // give a real null.
        String versionName = "null";
        try {
            versionName =  app.getPackageManager().getPackageInfo(pkgname, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取AndroidMainifest.xml中application下的meta配置信息
     */
    public static String getMetaData(@NonNull Context context, @NonNull String key) {
        // Reads the meta-data of the caller's own package.
        return getMetaDataFromPackage(context, context.getPackageName(), key);
    }

    /**
     * 获取AndroidMainifest.xml中application下的meta配置信息
     */
    public static String getMetaDataFromPackage(Context context, @NonNull String packageName, @NonNull String key) {
        // Stays empty when the package has no meta-data bundle or the lookup throws; a key absent
        // from an existing bundle gives null from getString.
        String data = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null )
                data = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static final float getDensity(){
        return getDisplayMetrics().density;
    }
    
    public static final DisplayMetrics getDisplayMetrics(){
        // System resources give the metrics of the default display, not the app's own
        // configuration.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static final int getStatusBarHeight(){
        int statusBarHeight = 0;
        // Looks up the framework's dimen by name; an id of 0 means it was not found, leaving the
        // height at 0.
        int resourceId = ProcessUtils.getApplication().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            statusBarHeight = ProcessUtils.getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    public final static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);  //强制隐藏键盘
        }
    }


    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        // Linear scan over every package the manager returns; true on the first name match.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packageName.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final static boolean isLayoutFullscreen(@NonNull Window window) {
        View decorView = window.getDecorView();
        // Both flags must be set: with only LAYOUT_FULLSCREEN set, the masked value differs from
        // the combined mask and the result is false.
        return decorView != null && (decorView.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE))
                == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public final static void setImmersiveMode(View view) {
        // Replaces the view's whole visibility value rather than adding to it; it sets both flags
        // isLayoutFullscreen tests.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }


    public final static void setTransparentStatusBar(Window window) {
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent status flag is off, hence the clear and add before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

}
