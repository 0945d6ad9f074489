/*
 * Handles runtime permissions for AppCompatActivity hosts. Requests and rationale checks use
 * ActivityCompat. The support FragmentManager it supplies lets the inherited compat rationale
 * dialog attach to the activity. forActivity prefers this class over ActivityPermissionHelper
 * whenever the host is an AppCompatActivity.
 */
package permissions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

class AppCompatPermissionHelper extends BaseSupportPermissionHelper<AppCompatActivity> {
    public AppCompatPermissionHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        ActivityCompat.requestPermissions(getHost(),perms,requestCode);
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
    public FragmentManager getFragmentManager() {
        // This is the manager that the inherited showRationaleDialog looks up and adds the dialog
        // to.
        return getHost().getSupportFragmentManager();
    }
}
