/*
 * Handles runtime permissions for an androidx Fragment host. Requests and rationale checks go
 * through the fragment itself, so results return to the fragment's callback. The rationale dialog
 * is nested in the fragment's child FragmentManager.
 */
package permissions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class FragmentPermissionHelper extends BaseSupportPermissionHelper<Fragment> {
    public FragmentPermissionHelper(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms,requestCode);
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, so this context can be
        // null.
        return getHost().getActivity();
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // With the child manager, the dialog is removed when this fragment is destroyed.
        return getHost().getChildFragmentManager();
    }
}
