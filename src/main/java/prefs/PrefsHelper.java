/*
 * Reads and writes SharedPreferences entries chosen by a java.lang.reflect.Type. String, Boolean,
 * Integer, Float and Long go to the matching typed getter and putter. Any other type is stored as
 * a String made by a caller-supplied Converter and turned back into an object by the same
 * converter on read. getValue and putValue pick the route, and readValue and writeValue make the
 * SharedPreferences calls.
 */
package prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;

public class PrefsHelper {
    /**
     * Types are compared by identity, so primitive classes such as boolean.class match nothing and
     * return defValue unchanged. For Boolean, Integer, Float and Long, defValue must be non-null
     * because it is unboxed for the typed getter.
     */
    private static Object readValue(@NonNull SharedPreferences sp, String key, @NonNull Type type, Object defValue) {
        if (type == String.class) {
            return sp.getString(key, (String) defValue);
        }
        if (type == Boolean.class) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        if (type == Integer.class) {
            return sp.getInt(key, (Integer) defValue);
        }
        if (type == Float.class) {
            return sp.getFloat(key, (Float) defValue);
        }
        if (type == Long.class) {
            return sp.getLong(key, (Long) defValue);
        }
        return defValue;
    }

    private static<T> void writeValue(@NonNull SharedPreferences sp, String key, @NonNull Type type, T value) {
        // Each call opens its own editor, so each value is applied separately. For an unlisted
        // type no put is made, but the empty edit is still applied.
        SharedPreferences.Editor editor = sp.edit();
        if (type == String.class) {
            editor.putString(key, (String) value);
        }
        else if (type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        }
        else if (type == Integer.class) {
            editor.putInt(key, (Integer) value);
        }
        else if (type == Float.class) {
            editor.putFloat(key, (Float) value);
        }
        else if (type == Long.class) {
            editor.putLong(key, (Long) value);
        }
        // apply writes to disk asynchronously; if the editor implementation lacks apply, the
        // AbstractMethodError catch falls back to the synchronous commit.
        try {
            editor.apply();
        } catch (AbstractMethodError unused) {
            editor.commit();
        }
    }

    public static <T> T getValue(@NonNull SharedPreferences sp, String key, @NonNull Type type, @Nullable T defValue, @Nullable Converter converter) {
        if (sp == null) return defValue;
        if (type == Boolean.class) {
            return (T) readValue(sp, key, type, defValue);
        }
        if (type == Integer.class) {
            return (T) readValue(sp, key, type, defValue);
        }
        if (type == Float.class) {
            return (T) readValue(sp, key, type, defValue);
        }
        if (type == Long.class) {
            return (T) readValue(sp, key, type, defValue);
        }
        if (type == String.class) {
            return (T) readValue(sp, key, type, defValue);
        }
        // 非基本类型
        String json = (String) readValue(sp, key, String.class, "");
        if (!TextUtils.isEmpty(json) && converter != null) {
            // 进行转换
            return converter.deserialize(json, type);
        }
        return defValue;
    }

    public static <T> void putValue(@NonNull SharedPreferences sp, String key, @NonNull Type type, T value, @Nullable Converter converter) {
        // For types other than the five basic ones, nothing is written when converter is null.
        if (sp == null) return;
        if (type == Boolean.class) {
            writeValue(sp, key, type, value);
        }
        else if (type == Integer.class) {
            writeValue(sp, key, type, value);
        }
        else if (type == Float.class) {
            writeValue(sp, key, type, value);
        }
        else if (type == Long.class) {
            writeValue(sp, key, type, value);
        }
        else if (type == String.class) {
            writeValue(sp, key, type, value);
        }
        else if (converter != null) {
            // The converter's string is stored under the key that getValue reads it back from, so
            // serialize and deserialize must round-trip for the same type.
            writeValue(sp, key, String.class, converter.serialize(type, value));
        }
    }

    /**
     * Caller-supplied conversion between an object of a given Type and the String kept for it in
     * preferences.
     */
    public interface Converter {
        /** 将对象转成字符串 */
        <T> String serialize(@NonNull Type type, T value);
        /** 将字符串转换为对象 */
        <T> T deserialize(@NonNull String json, @NonNull Type type);
    }
}
