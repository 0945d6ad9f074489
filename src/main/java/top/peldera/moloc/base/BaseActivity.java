package top.peldera.moloc.base;

import android.Manifest;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import top.peldera.moloc.R;
import ui.util.BackPressHandler;

/**
 * The app's activity base: asks the runtime permissions, gives Back to the fragments first and
 * lets the toolbar's Up arrow go Back.
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private static final int RC_MAIN = 1;
    private static final int RC_MAP = 2;

    private static final String[] MAP_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] MAIN_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Asks for the location permission when it is missing. True while it is being asked, so the
     * caller holds back the map.
     */
    public boolean mapPermissionTask() {
        if (EasyPermissions.hasPermissions(this, MAP_PERMISSIONS)) {
            return false;
        }
        requestPermissions(RC_MAP, R.string.rationale_map_context, MAP_PERMISSIONS);
        return true;
    }

    /** Asks for the permissions the app wants from the start, those not yet granted. */
    public void mainPermissionTask() {
        if (!EasyPermissions.hasPermissions(this, MAIN_PERMISSIONS)) {
            requestPermissions(RC_MAIN, R.string.rationale_main_context, MAIN_PERMISSIONS);
        }
    }

    private void requestPermissions(int requestCode, @StringRes int rationale, String[] permissions) {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, permissions)
                .setRationale(rationale)
                .setPositiveButtonText(R.string.rationale_yes)
                .setNegativeButtonText(R.string.rationale_no)
                .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /** A permission denied for good can only be given in the system settings: offer to go there. */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permanently_dialog_title)
                    .setRationale(R.string.permanently_dialog_content)
                    .setPositiveButton(R.string.permanently_dialog_btn_pos)
                    .setNegativeButton(R.string.permanently_dialog_btn_neg)
                    .build().show();
        }
    }

    @Override
    public void onBackPressed() {
        if (!BackPressHandler.dispatchBackPressed(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
