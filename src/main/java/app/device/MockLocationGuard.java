/*
 * Decides whether a mock-location action may go ahead, and shows a bottom sheet explaining what
 * blocks it. shouldIntercept checks its arguments and then runs checkInterceptors. That runs three
 * checks in a fixed order: mock permission and developer settings, then notifications, then the
 * location service. The first check that returns true ends the chain. getMockStatus reads the mock
 * permission from app ops or a secure setting, then narrows a denial to developer options off,
 * debugging restricted for the user, or plain denial. A true result tells the caller not to run
 * the task now; the task may still run later from a sheet button.
 */
package app.device;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.orhanobut.logger.Logger;

import java.util.List;

import app.toast.ToastUtil;
import app.util.ProcessUtils;
import top.peldera.moloc.R;
import top.peldera.moloc.widget.bottomsheet.JudgeBottomSheet;
import top.peldera.ui.dialog.CommonBottomSheet;

public class MockLocationGuard {

    /**
     * NONE is never returned by getMockStatus; interceptDevOptions meets it only in its toast
     * branch.
     */
    public enum MockStatus {
        NONE,
        /**
         * 未打开开发者模式
         */
        DISABLE_DEVELOP,
        /**
         * 用户限制了调试功能
         */
        DISALLOW_DEBUGGING_FEATURES,
        /**
         * 不允许模拟位置
         */
        NO_MOCK,
        /**
         * 正常: 开启
         */
        ALLOW;
    }

    /**
     * 获取模拟位置状态
     */
    public static final MockStatus getMockStatus() {
        Context context = ProcessUtils.getApplication();
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        boolean mockAllowed;
        // From Android M the per-app OPSTR_MOCK_LOCATION operation decides. Earlier versions read
        // the global ALLOW_MOCK_LOCATION secure setting, with a default of 0 (off).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mockAllowed = (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION,
                    context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED);
        } else {
            mockAllowed = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 1;
        }
        if (mockAllowed) {
            return MockStatus.ALLOW;
        }
        // When the global setting is missing, the default is on for "eng" builds and off
        // otherwise.
        boolean isDevelopmentSettingsEnabled = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, Build.TYPE.equals("eng") ? 1: 0) != 0;
        if (!isDevelopmentSettingsEnabled) {
            return MockStatus.DISABLE_DEVELOP;
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // This is reached only with developer settings on. It separates a user restriction from
        // the case where only mock permission is missing (NO_MOCK).
        if (userManager.hasUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES)) {
            return MockStatus.DISALLOW_DEBUGGING_FEATURES;
        }
        return MockStatus.NO_MOCK;
    }

    /**
     * 依次检测模拟位置状态、通知、定位服务，需要时给出提示界面
     * @param activity 宿主Activity
     */
    private static final boolean checkInterceptors(@NonNull final Activity activity, @NonNull final Runnable mockTask) {
        // A destroyed activity blocks the action without showing any sheet.
        if (activity == null || activity.isDestroyed()) {
            return true;
        }

        // Order matters: each check that shows a sheet returns true, so at most one sheet appears
        // per call. The location prompt is reached only when mock is allowed and notifications are
        // on.
        if (interceptDevOptions(activity)) {
            return true;
        }

        if (interceptNotifications(activity)) {
            return true;
        }

        return interceptGps(activity, mockTask);
    }

    /**
     * Resolves the development-settings intent and looks only at the first match. An empty result,
     * or an activity class name containing "Disabled", gives false.
     */
    public static final boolean hasDeveloperOptionsActivity(@NonNull Context context) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0){
            return false;
        }
        ResolveInfo info=infos.get(0);
        Log.d("mc", "hasOpenDevelopItem[" + infos.size() + "]-->" + info);
        return !info.activityInfo.name.contains("Disabled");
    }

    public static final boolean isLocationEnabled(Context context) {
        int locationMode = 0;

        try {
            // A missing LOCATION_MODE throws SettingNotFoundException and is treated as disabled;
            // any mode other than LOCATION_MODE_OFF counts as enabled.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 判断操作是否需要阻断，并给出相应提示操作界面
     * @param activity 宿主Activity
     * @param mockTask 执行模拟位置操作的Runnable
     * @return 是否需要阻断：true: 阻断，false: 不阻断
     */
    public static final boolean shouldIntercept(@NonNull Activity activity, @NonNull Runnable mockTask) {
        if (mockTask == null) {
            Logger.w("mockIntercept: mockTask is null...");
            return true;
        }
        if (activity == null) {
            Logger.w("mockIntercept: activity is null...");
            return true;
        }

        return checkInterceptors(activity, mockTask);
    }

    private static final boolean interceptDevOptions(@NonNull Activity activity) {
        MockStatus mockStatus = getMockStatus();
        boolean intercepted = true;
        // DISABLE_DEVELOP and NO_MOCK open a sheet showing that status, and ALLOW passes. The
        // remaining statuses, DISALLOW_DEBUGGING_FEATURES and NONE, only show an error toast.
        // Every status except ALLOW blocks.
        if (mockStatus == MockStatus.DISABLE_DEVELOP
                || mockStatus == MockStatus.DISABLE_DEVELOP
                || mockStatus == MockStatus.NO_MOCK) {
            Logger.d("devIntercept: " + mockStatus);
            JudgeBottomSheet judgeBottomSheet = new JudgeBottomSheet(activity);
            judgeBottomSheet.showStatus(mockStatus);
        } else if (mockStatus == MockStatus.ALLOW) {
            intercepted = false;
        } else {
            ToastUtil.show(R.string.dev_tip_error_device);
        }

        return intercepted;
    }

    private static final boolean interceptGps(@NonNull final Activity activity, @NonNull final Runnable mockTask) {
        if (mockTask == null) {
            return true;
        }

        // Blocking happens when location is on: the sheet offers running the task anyway or
        // opening location settings. With location off the task may run at once.
        final boolean locationEnabled = isLocationEnabled(activity);
        if (!locationEnabled) {
            // 定位服务未开启，不阻断操作
            return false;
        }

        Logger.d("onInterceptGps: " + locationEnabled);

        final CommonBottomSheet sheet = new CommonBottomSheet(activity);
        sheet.setTitle(R.string.gps_close_dialog_title);
        sheet.setMessage(Html.fromHtml(activity.getString(R.string.gps_close_dialog_content)));
        // The first button runs mockTask itself before dismissing, so a true result here does not
        // mean the task is dropped.
        sheet.setButtons(R.string.gps_close_dialog_btn_neg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 模拟位置模式
                        mockTask.run();
                        sheet.dismiss();
                    }
                }, R.string.gps_close_dialog_btn_pos_page,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开定位服务设置
                        IntentHelper.openLocationSettings(activity, 1000);
                        sheet.dismiss();
                    }
                });
        sheet.show();
        return true;
    }

    private static final boolean interceptNotifications(@NonNull final Activity activity) {
        // Disabled notifications bring up a sheet with a dismiss button and a settings button.
        // Neither button runs the task, so the user has to start the action again.
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (enabled) {
            // 已启用通知，不阻断操作
            return false;
        }

        Logger.d("onInterceptNotify: " + enabled);

        final CommonBottomSheet sheet = new CommonBottomSheet(activity);
        sheet.setTitle(R.string.notification_close_dialog_title);
        sheet.setMessage(R.string.notification_close_dialog_content);
        sheet.setButtons(R.string.notification_close_dialog_btn_neg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.dismiss();
                    }
                }, R.string.notification_close_dialog_btn_pos_page,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开系统设置中应用通知设置
                        IntentHelper.openNotificationSettings(activity, -1);
                        sheet.dismiss();
                    }
                });
        sheet.show();
        return true;
    }
}
