/*
 * Base type for permission helpers. The forActivity and forFragment factories pick a subclass from
 * the SDK level and the host type. Subclasses provide the four host-specific primitives. The
 * shared methods build on shouldShowRationale: requestOrShowRationale either shows a rationale
 * dialog or requests directly, and the permanent-denial checks invert it.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class PermissionHelper<T> {
    private T host;

    public PermissionHelper(@NonNull T host) {
        this.host = host;
    }

    public abstract void requestPermissions(int requestCode, @NonNull String... perms);

    public abstract Context getContext();

    public abstract boolean shouldShowRationale(@NonNull String perm);

    public abstract void showRationaleDialog(boolean cancelable,@NonNull String title,@NonNull CharSequence rationale,@NonNull String positiveButton,@NonNull String negativeButton,@StyleRes int theme,int requestCode,@NonNull String... deniedPerms);

    /**
     * The platform also returns false for a permission that has never been requested, so such a
     * permission counts as permanently denied too.
     */
    public boolean isPermanentlyDenied(@NonNull String perm) {
        return !shouldShowRationale(perm);
    }

    /**
     * Stops at the first permanently denied entry. An empty list returns false.
     */
    public boolean hasPermanentlyDenied(@NonNull List<String> deniedPerms) {
        for (String denied : deniedPerms) {
            if (isPermanentlyDenied(denied)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public T getHost() {
        return host;
    }

    @NonNull
    public static PermissionHelper<? extends Activity> forActivity(Activity host) {
        // Below Android M there are no runtime permission requests, so the legacy helper is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<>(host);
        } else {
            // This check must come before the general Activity fallback, because an
            // AppCompatActivity is also an Activity.
            if (host instanceof AppCompatActivity) {
                return new AppCompatPermissionHelper((AppCompatActivity) host);
            }
            return new ActivityPermissionHelper(host);
        }
    }

    @NonNull
    public static PermissionHelper<Fragment> forFragment(Fragment host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<>(host);
        } else {
            return new FragmentPermissionHelper(host);
        }
    }


    /**
     * An empty array returns false, which sends requestOrShowRationale straight to
     * requestPermissions.
     */
    private boolean anyShowRationale(@NonNull String... deniedPerms) {
        for (String perm : deniedPerms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public void requestOrShowRationale(boolean cancelable,
                                       @NonNull String title,
                                       @NonNull CharSequence rationale,
                                       @NonNull String positiveButton,
                                       @NonNull String negativeButton,
                                       @StyleRes int theme, int requestCode,
                                       @NonNull String... deniedPerms) {
        // A rationale is shown if at least one permission needs it. In that case nothing is
        // requested here; the dialog carries requestCode and deniedPerms for the later request.
        if (anyShowRationale(deniedPerms)) {
            showRationaleDialog(
                    cancelable,
                    title,
                    rationale,
                    positiveButton,
                    negativeButton,
                    theme,
                    requestCode,
                    deniedPerms
            );
        } else {
            requestPermissions(requestCode,deniedPerms);
        }
    }
}
