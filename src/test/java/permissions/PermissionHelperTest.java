/*
 * Tests PermissionHelper.requestOrShowRationale for fine location on a Robolectric
 * AppCompatActivity. When no rationale is due, the permission is requested at once with the given
 * request code. When a rationale is due, an EasyPermissions rationale dialog is shown instead and
 * no request is made. A second call while that dialog is shown does not add another one.
 */
package permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String PERM = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * setup takes the activity through create, start and resume, so fragments can be committed on
     * it.
     */
    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void asksAtOnceWhenNoRationaleIsDue() {
        AppCompatActivity activity = activity();
        // The 7 passed here comes back as the request code of the permission request.
        PermissionHelper.forActivity(activity).requestOrShowRationale(true, "Title", "Why", "OK", "No", 0, 7, PERM);

        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{PERM}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void showsEasyPermissionsRationaleDialogOnceWhenDue() {
        AppCompatActivity activity = activity();
        // Makes shouldShowRequestPermissionRationale return true for this permission, which sends
        // the helper down the dialog path.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        PermissionHelper<?> helper = PermissionHelper.forActivity(activity);
        helper.requestOrShowRationale(true, "Title", "Why", "OK", "No", 0, 7, PERM);
        // idle runs the pending fragment transaction, so the dialog is added before the second
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        helper.requestOrShowRationale(true, "Title", "Why", "OK", "No", 0, 7, PERM);
        shadowOf(Looper.getMainLooper()).idle();

        // There is exactly one fragment, found under the dialog's tag.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat")
                instanceof RationaleDialogFragmentCompat);
        // Showing the rationale makes no permission request of its own.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
