package top.peldera.moloc.widget.bottomsheet;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.device.IntentHelper;
import app.device.MockLocationGuard;
import top.peldera.moloc.R;
import top.peldera.ui.dialog.CommonBottomSheet;

/**
 * Explains why this app may not mock the location, and opens the settings page that mends it.
 */
public class JudgeBottomSheet {
    private final Activity activity;
    private final CommonBottomSheet sheet;

    public JudgeBottomSheet(@NonNull Activity activity) {
        this.activity = activity;
        this.sheet = new CommonBottomSheet(activity);
    }

    /**
     * With developer options off, the way starts at the device-info page (tap the build number);
     * otherwise at the developer options, where this app is chosen as the mock location app. A
     * device whose developer options page is missing or disabled gets the device-info page too.
     */
    public void showStatus(@NonNull MockLocationGuard.MockStatus status) {
        final boolean developer = status != MockLocationGuard.MockStatus.DISABLE_DEVELOP
                && MockLocationGuard.hasDeveloperOptionsActivity(activity);
        if (status == MockLocationGuard.MockStatus.DISABLE_DEVELOP) {
            sheet.setTitle(R.string.dev_dialog_title_develop);
            sheet.setMessage(R.string.dev_dialog_content_develop);
        } else {
            sheet.setTitle(R.string.dev_dialog_title_mock);
            sheet.setMessage(R.string.dev_dialog_content_mock);
        }
        sheet.setButtons(R.string.dev_dialog_btn_cancel, v -> sheet.dismiss(),
                developer ? R.string.dev_dialog_btn_developer : R.string.dev_dialog_btn_device_info, v -> {
                    IntentHelper.openDeveloperSettings(activity, developer);
                    sheet.dismiss();
                });
        sheet.show();
    }
}
