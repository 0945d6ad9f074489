/*
 * Holds the rationale-dialog logic shared by hosts that expose an androidx FragmentManager. Each
 * subclass supplies the request, context and rationale calls plus getFragmentManager. This class
 * shows at most one RationaleDialogFragmentCompat in the manager that getFragmentManager returns.
 */
package permissions;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class BaseSupportPermissionHelper<T> extends PermissionHelper<T> {

    public BaseSupportPermissionHelper(@NonNull T host) {
        super(host);
    }

    @Override
    public void showRationaleDialog(boolean cancelable, @NonNull String title, @NonNull CharSequence rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... deniedPerms) {
        FragmentManager fm = getFragmentManager();
        // This tag must stay equal to the one passed below, or an attached dialog is not found and
        // a duplicate is added.
        if(fm.findFragmentByTag("RationaleDialogFragmentCompat") instanceof  RationaleDialogFragmentCompat){
            Log.d("BSPermissionsHelper","Found existing fragment, not showing rationale.");
            return;
        }
        // Argument order is rationale first, then positive and negative labels. cancelable and
        // title are not forwarded to the dialog.
        RationaleDialogFragmentCompat
                .newInstance(rationale.toString(),positiveButton,negativeButton,theme,requestCode,deniedPerms)
                .showAllowingStateLoss(fm,"RationaleDialogFragmentCompat");
    }

    /**
     * AppCompatPermissionHelper returns the activity's support manager here, and
     * FragmentPermissionHelper returns the fragment's child manager.
     */
    public abstract FragmentManager getFragmentManager();
}
