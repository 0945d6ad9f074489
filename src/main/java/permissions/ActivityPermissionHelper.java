/*
 * Handles runtime permissions for a plain framework Activity. Requests and rationale checks go
 * through ActivityCompat on the host. The rationale UI is a RationaleDialogFragment added with the
 * framework FragmentManager. PermissionHelper.forActivity selects this class on API M and later
 * when the host is not an AppCompatActivity.
 */
package permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.RationaleDialogFragment;

class ActivityPermissionHelper extends PermissionHelper<Activity> {
    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        // The platform delivers the outcome to the host activity's onRequestPermissionsResult with
        // this same requestCode.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public void showRationaleDialog(boolean cancelable, @NonNull String title, @NonNull CharSequence rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... deniedPerms) {
        // The framework android.app.FragmentManager is used here rather than the androidx one,
        // which is why the non-compat dialog class follows.
        FragmentManager fm = getHost().getFragmentManager();
        // The lookup tag matches the one passed below, so a second call while a rationale dialog is
        // attached returns here instead of stacking another dialog.
        if(fm.findFragmentByTag("RationaleDialogFragment") instanceof RationaleDialogFragment){
            Log.d("ActPermissionHelper","Found existing fragment, not showing rationale.");
            return;
        }
        // Argument order here is positive, negative, rationale, which differs from the compat
        // dialog. Only button labels, rationale text, theme, request code and permissions reach
        // the dialog.
        RationaleDialogFragment
                .newInstance(positiveButton,negativeButton,rationale.toString(),theme,requestCode,deniedPerms)
                .showAllowingStateLoss(fm,"RationaleDialogFragment");
    }
}
