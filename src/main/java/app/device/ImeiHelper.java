/*
 * Collects up to two device IMEIs, caches them in a static two-slot array and returns them as
 * strings. getImeis calls fillImeis, which reads the IDs only while slot 0 is empty and
 * READ_PHONE_STATE is granted. Before Android M it uses the single getDeviceId call; later it
 * invokes getImei(int) by reflection for slots 0 and 1. addImei skips empty and duplicate values
 * and fills the first free slot. Each stored entry records whether its 15th digit matches the Luhn
 * check digit of the first 14.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import app.util.ProcessUtils;

import java.lang.reflect.Method;

import pub.devrel.easypermissions.EasyPermissions;

public class ImeiHelper {

    /**
     * Shared cache of at most two entries, where null marks a free slot. Nothing clears it, so
     * once slot 0 is filled the IDs are not read again.
     */
    private static ImeiEntry[] imeis = new ImeiEntry[2];

    @SuppressLint("MissingPermission")
    private static void fillImeis() {
        if (!ImeiEntry.isEmpty(imeis[0])) {
            return;
        }

        TelephonyManager manager = (TelephonyManager) ProcessUtils.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean granted = EasyPermissions.hasPermissions(ProcessUtils.getApplication(), Manifest.permission.READ_PHONE_STATE);
        if (granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                addImei(manager.getDeviceId());
            } else {
                // Both slots are read before either is added, and a null or duplicate result is
                // simply not stored by addImei.
                String imei0 = readImei(manager, 0);
                String imei1 = readImei(manager, 1);
                addImei(imei0);
                addImei(imei1);
            }
            Logger.d("fillDataIfNeed: " + TextUtils.join(",", imeis));

        } else {
            Logger.d("fillDataIfNeed: 无权限读取imei");
        }
    }

    public static String[] getImeis() {
        fillImeis();

        // The result always has two elements, with null where nothing was stored; for example, one
        // found ID gives {imei, null}.
        String[] items = new String[imeis.length];
        int i = 0;
        for (ImeiEntry entry: imeis) {
            if (!ImeiEntry.isEmpty(entry)) {
                items[i] = entry.imei;
            }

            i += 1;
        }

        return items;
    }

    @SuppressLint("MissingPermission")
    private static String readImei(TelephonyManager manager, int slot) {
        String imei = null;

        try {
            Class<?>   managerClass = manager.getClass();
            // Looked up by reflection, so a missing or failing getImei(int) only yields null for
            // that slot instead of an error.
            Method getImei = managerClass.getMethod("getImei", new Class[] {Integer.TYPE});

            imei = (String) getImei.invoke(manager, slot);
        } catch (Exception e) {
            e.printStackTrace();

            String message = e.getMessage();
            Logger.w("getImei(" + slot + "), " + message);
            imei = null;
        }
        return imei;
    }

    /**
     * Luhn check digit: digits at even indexes are added as they are, and digits at odd indexes
     * are doubled, minus 9 when the result reaches 10. For example, "49015420323751" sums to 52,
     * and 52 % 10 = 2 gives check digit 8.
     */
    private static String computeCheckDigit(String imei14) {
        String result = "";
        // Input of any other length returns the empty string.
        if (imei14.length() == 14) {
            char[] chars = imei14.toCharArray();
            int i = 0;
            int sum = 0;
            while (i < chars.length) {
                int digit = Integer.parseInt(String.valueOf(chars[i]));
                i++;
                int doubled = Integer.parseInt(String.valueOf(chars[i])) * 2;
                if (doubled >= 10) {
                    doubled -= 9;
                }

                sum = sum + digit + doubled;
                i++;
            }

            int checkDigit = sum % 10;
            // A remainder of 0 stays 0, so a sum of 50 gives check digit "0", not "10".
            if (checkDigit != 0) {
                checkDigit = 10 - checkDigit;
            }

            result = checkDigit + "";
        }

        return result;
    }

    private static final boolean isValidImei(String imei) {
        if (imei == null || imei.length() != 15) {
            return false;
        }

        String body = imei.substring(0, 14);
        String lastDigit = imei.substring(14);
        if (TextUtils.isEmpty(lastDigit)) {
            return false;
        }

        String checkDigit = computeCheckDigit(body);
        // The comparison is textual, for example "8" against the computed "8".
        return TextUtils.equals(lastDigit, checkDigit);
    }

    private static final boolean addImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }

        // 先判断是否已经存在, 重复数据忽略
        for (ImeiEntry entry: imeis) {
            if (ImeiEntry.matches(entry, imei)) {
                return false;
            }
        }

        // With both slots taken, a third distinct value is dropped and false is returned.
        for (int i = 0; i < imeis.length; i++) {
            if (ImeiEntry.isEmpty(imeis[i])) {
                imeis[i] = ImeiEntry.of(imei);
                Logger.d("updateOne[" + i + "]: " + imeis[i]);

                return true;
            }
        }

        return false;
    }

    /**
     * Pairs an IMEI string with its Luhn validity, computed once in the constructor. The static
     * helpers accept null entries, so callers can pass free slots directly.
     */
    private static final class ImeiEntry {
        String  imei;
        boolean valid;

        static final ImeiEntry of(@Nullable String imei) {
            // Empty input gives null, which the array treats as a free slot.
            if (TextUtils.isEmpty(imei)) {
                return null;
            }

            return new ImeiEntry(imei);
        }

        static final boolean isEmpty(ImeiEntry entry) {
            return entry == null || TextUtils.isEmpty(entry.imei);
        }

        static final boolean matches(ImeiEntry entry, String imeiToTest) {
            if (isEmpty(entry)) {
                return false;
            }

            return TextUtils.equals(entry.imei, imeiToTest);
        }

        private ImeiEntry(String imei) {
            this.imei = imei;
            this.valid = isValidImei(imei);
        }

        @Override
        public String toString() {
            // Renders as "{[true][490154203237518]}", as seen in the debug logs above.
            StringBuilder sb = new StringBuilder();
            sb.append("{")
                    .append("[").append(valid).append("]")
                    .append("[").append(imei).append("]")
                    .append("}");
            return sb.toString();
        }
    }
}
