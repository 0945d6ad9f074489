/*
 * Stands in for hosts below API 23, where permissions are granted at install. shouldShowRationale
 * is always false, so isPermanentlyDenied reports true for every permission. A
 * requestOrShowRationale call would then reach requestPermissions, which throws, as does
 * showRationaleDialog.
 */
package permissions;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

class LegacyPermissionHelper<T> extends PermissionHelper<T> {
    public LegacyPermissionHelper(@NonNull T host) {
        super(host);
    }


    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // Only an Activity or an androidx Fragment is accepted. A framework Fragment or any other
        // host throws here.
        if (getHost() instanceof Activity) {
            return (Activity) getHost();
        } else if (getHost() instanceof Fragment) {
            // This value is null while the fragment is detached.
            return ((Fragment) getHost()).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return false;
    }

    @Override
    public void showRationaleDialog(boolean cancelable, @NonNull String title, @NonNull CharSequence rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... deniedPerms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
