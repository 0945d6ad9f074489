/*
 * Routes app settings between two SharedPreferences files: keys in cacheKeys go to the cache file,
 * every other key to the config file. The constructor opens both files, fills cacheKeys by
 * reflection from the class getKeysClass names, and sets a Gson converter for object values. Each
 * typed getter and putter resolves its file through prefsFor, and dump prints both files in turn.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ProcessUtils;
import com.google.gson.Gson;
import app.common.SingletonHolder;
import prefs.PrefsHelper;
import prefs.SharedPrefsCache;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceStore {
   private final SharedPreferences configPrefs;
   private final SharedPreferences cachePrefs;
   /**
    * Key names routed to cachePrefs; the set is filled once in the constructor and only read
    * afterwards.
    */
   private final Set<String> cacheKeys;
   private final PrefsHelper.Converter jsonConverter;
   /**
    * The holder supplies the shared instance through create(), since the constructor is private.
    */
   private static final SingletonHolder<PreferenceStore> instance = new SingletonHolder<PreferenceStore>() {
      @Override
      protected PreferenceStore create() {
         return new PreferenceStore();
      }
   };

   private void dumpPrefs(PrintWriter writer, SharedPreferences prefs, boolean isCache) {
      if (isCache) {
         writer.println("=========>>缓存文件<<=======");
      } else {
         writer.println("=========>>配置文件<<=======");
      }

      // A null map ends the dump right after the header.
      Map<String, ?> map = prefs.getAll();
      if (map == null) {
         return;
      }
      Set<String> keys = map.keySet();
      // Each entry prints as key, colon, value on one line.
      for (String key : keys) {
         writer.println(key + ": " + map.get(key));
      }
   }

   public static PreferenceStore getInstance() {
      return instance.get();
   }

   private Class<?> getKeysClass() {
      // EmptyMarker declares no fields, so no keys are collected and prefsFor sends every key to
      // configPrefs.
      return EmptyMarker.class;
   }

   private SharedPreferences prefsFor(@NonNull String key) {
      // Example: a key present in cacheKeys reads and writes cachePrefs; any absent key, including
      // an unknown one, uses configPrefs.
      return this.cacheKeys.contains(key) ? this.cachePrefs : this.configPrefs;
   }

   // Collects the values of public static final String fields as keys stored in the cache file
   private void loadCacheKeys(Class<?> clazz) {
      Field[] fields = clazz.getDeclaredFields();
      if (fields != null && fields.length != 0) {
         try {
            for (int i = 0; i < fields.length; ++i) {
               Field field = fields[i];
               field.setAccessible(true);
               int mod = field.getModifiers();
               if (Modifier.isPublic(mod) && Modifier.isFinal(mod) && Modifier.isStatic(mod) && field.getType() == String.class) {
                  // Field.get ignores its argument for static fields, so passing the class works;
                  // values go through String.valueOf, so a null field becomes the text null.
                  Object obj = field.get(clazz);
                  this.cacheKeys.add(String.valueOf(obj));
               }
            }
         } catch (Exception e) {
            // One failing field ends the loop, and the keys added before it stay in the set.
            Log.d("mc-ca", "loadCacheKey: " + e.getMessage());
            e.printStackTrace();
         }

      }
   }

   public void dump(PrintWriter writer, String[] args) {
      this.dumpPrefs(writer, this.configPrefs, false);
      this.dumpPrefs(writer, this.cachePrefs, true);
   }

   public boolean getBoolean(String key, boolean defValue) {
      return this.prefsFor(key).getBoolean(key, defValue);
   }

   public int getInt(String key, int defValue) {
      return this.prefsFor(key).getInt(key, defValue);
   }

   public long getLong(String key, long defValue) {
      return this.prefsFor(key).getLong(key, defValue);
   }

   public String getString(String key, String defValue) {
      return this.prefsFor(key).getString(key, defValue);
   }

   public void putString(String key, String value) {
      SharedPreferences.Editor editor = this.prefsFor(key).edit();
      editor.putString(key, value);

      try {
         // commit writes synchronously; if it throws, apply queues the same edit to be written
         // asynchronously instead.
         editor.commit();
      } catch (Exception e) {
         editor.apply();
      }

   }

   public <T> T getObject(String key, @NonNull Type type, @Nullable T defaultValue) {
      // The resolved file and the Gson converter go to PrefsHelper, and the converter is what maps
      // stored text to an object of the given type.
      return PrefsHelper.getValue(this.prefsFor(key), key, type, defaultValue, this.jsonConverter);
   }

   public <T> void putObject(String key, @NonNull Type type, T value) {
      PrefsHelper.putValue(this.prefsFor(key), key, type, value, this.jsonConverter);
   }

   public void putBoolean(String key, boolean value) {
      SharedPreferences.Editor editor = this.prefsFor(key).edit();
      editor.putBoolean(key, value);

      try {
         editor.commit();
      } catch (Exception e) {
         editor.apply();
      }

   }

   public void putLong(String key, long value) {
      SharedPreferences.Editor editor = this.prefsFor(key).edit();
      editor.putLong(key, value);

      try {
         editor.commit();
      } catch (Exception e) {
         editor.apply();
      }

   }

   private PreferenceStore() {
      this.configPrefs = SharedPrefsCache.getSharedPreferences(ProcessUtils.getApplication(),  false);
      this.cachePrefs = SharedPrefsCache.getSharedPreferences(ProcessUtils.getApplication(),  true);
      // The set must exist before loadCacheKeys adds to it below.
      this.cacheKeys = new HashSet<>(4);
      Class<?> clazz = this.getKeysClass();
      if (clazz != null) {
         this.loadCacheKeys(clazz);
      }

      this.jsonConverter = new PreferenceStore.GsonAdapter();
   }

   /**
    * Converts object values to and from JSON using the Type passed in, which keeps generic element
    * types such as List<String> intact; a new Gson is made on each call.
    */
   private static final class GsonAdapter implements PrefsHelper.Converter {
      private GsonAdapter() {
      }

      @Override
      public <T> String serialize(@NonNull Type typeOfT, T obj) {
         return (new Gson()).toJson(obj, typeOfT);
      }

      @Override
      public <T> T deserialize(@NonNull String value, @NonNull Type type) {
         return (new Gson()).fromJson(value, type);
      }
   }

   /**
    * Key name constants, held as plain string fields.
    */
   public static final class CacheKeys {
      public static String fillData = "fill_data";
      public static String firstShowLicence = "first_show_licence";
      public static String mockPoi = "mock_poi";
      public static String prefShowPopup = "pref_show_popup";
      public static String prefMockPoiAutoShake = "pref_mock_poi_auto_shake";
      public static String prefMockPoiGpsReportInterval = "pref_mock_poi_gps_report_interval";
      public static String prefMapName = "pref_map_name";
   }

   /**
    * Serves only as the class getKeysClass returns.
    */
   public static final class EmptyMarker {
   }
}
