/*
 * Robolectric tests of the checks made before mock locating starts from the home screen. Each test
 * prepares the device, opens HomeScreen, starts locating and follows the positive button of the
 * sheet that appears. It then checks which settings screen was launched and that no mocking began.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.deliver;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.mock.PoiMockManager;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.poi.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class MockLocationGuardTest {

    /** Another app is the selected mock location app; developer options are on or off. */
    private static void mockingNotAllowed(boolean developerOptions) {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the mock location app op to MODE_ERRORED for this app's uid and package is how
        // the check comes to see mocking as refused.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MOCK_LOCATION, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        // This flag picks which sheet appears: 1 gives the mock app sheet, 0 the developer options
        // sheet.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                developerOptions ? 1 : 0);
        // The device's developer options page.
        ComponentName page = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
        // Registers an activity that answers the development settings action, so starting that
        // intent resolves in the test.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
    }

    private HomeScreen home;

    /** Locates the first row; returns the sheet's title after its positive button was clicked. */
    private String locateAndFollowTheSheet(Runnable device) {
        // The device is prepared before HomeScreen is built, so the checks see the prepared state.
        device.run();
        home = new HomeScreen();
        home.swipeMenu(0, +1, 0);
        return home.clickInSheet(R.id.sheet_positive);
    }

    @Test
    public void withoutTheMockAppSelectedTheSheetLeadsToDeveloperOptionsAndNothingStarts() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dev_dialog_title_mock),
                locateAndFollowTheSheet(() -> mockingNotAllowed(true)));

        ShadowActivity.IntentForResult settings = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, settings.intent.getAction());
        // Request code 11 is the one the test expects for the developer options screen.
        assertEquals(11, settings.requestCode);
        // Mocking has not started while the user is away in settings.
        assertFalse(PoiMockManager.getInstance().isMocking());
        // deliver gives null here, as it must when nothing has started.
        assertNull(deliver());
    }

    @Test
    public void withDeveloperOptionsOffTheSheetLeadsToTheDeviceInfo() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dev_dialog_title_develop),
                locateAndFollowTheSheet(() -> mockingNotAllowed(false)));

        ShadowActivity.IntentForResult settings = shadowOf(home.activity).getNextStartedActivityForResult();
        // With developer options off, the sheet goes to device info instead, under request code
        // 10.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, settings.intent.getAction());
        assertEquals(10, settings.requestCode);
    }

    @Test
    public void withNotificationsOffTheSheetLeadsToTheirSettingsAndNothingStarts() {
        Context context = RuntimeEnvironment.getApplication();
        // Only notifications are turned off here; the app op and the developer setting keep their
        // defaults.
        assertEquals(context.getString(R.string.notification_close_dialog_title), locateAndFollowTheSheet(() ->
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .setNotificationsEnabled(false)));

        // Checked with getNextStartedActivity rather than for a result, with the action given as a
        // literal string.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS",
                shadowOf(home.activity).getNextStartedActivity().getAction());
        assertNull(deliver());
    }
}
