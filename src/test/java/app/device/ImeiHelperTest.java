/*
 * Robolectric test that ImeiHelper.getImeis reads one IMEI per SIM slot, and only once
 * READ_PHONE_STATE is granted.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImeiHelperTest {

    @Test
    public void readsBothSlotsOnceThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "490154203237518");
        shadowOf(tm).setImei(1, "356938035643809");
        // Without the permission, the array still has one entry per slot, each of them null.
        assertArrayEquals(new String[]{null, null}, ImeiHelper.getImeis());

        // The same call now returns the stored values, so nothing from the first call was kept.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertArrayEquals(new String[]{"490154203237518", "356938035643809"}, ImeiHelper.getImeis());
    }
}
