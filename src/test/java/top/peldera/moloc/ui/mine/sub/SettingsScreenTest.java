/*
 * Drives the settings screen through its preference rows and checks that each choice reaches the
 * stored preferences, the row summary and any other screen that reads it. The setup step starts
 * SettingActivity and digs out the nested SettingFragment. The click helper then opens a row's
 * sheet and hands it back. The interval test subscribes a listener to the default EventBus for the
 * length of the touch gesture, so it sees exactly what the screen posts. The popup test steers the
 * overlay permission through ShadowSettings before and after the round trip to the system
 * settings.
 */
package top.peldera.moloc.ui.mine.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.TwoStatePreference;

import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.prefs.PreferenceStore;
import app.provider.MapProviders;
import event.LocationIntervalEvent;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private SettingActivity activity;
    private SettingFragment screen;

    /** Receives the interval changes that the screen posts. */
    public static class IntervalEvents {
        /**
         * Every interval posted while registered is appended here in arrival order, so a duplicate
         * post shows up as a second entry.
         */
        final List<Integer> seconds = new ArrayList<>();

        @Subscribe
        public void on(LocationIntervalEvent event) {
            seconds.add(event.interval);
        }
    }

    @Before
    public void openTheSettingsScreen() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // SettingFragment is not at the activity's top level: it sits as a child of the fragment
        // in android.R.id.content, inside settings_content.
        screen = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentById(R.id.settings_content);
    }

    /**
     * Clicks the preference with this key and returns the dialog it opened.
     */
    private Dialog click(String key) {
        screen.findPreference(key).performClick();
        // Idling the main looper runs the posted work that shows the sheet, so the dialog exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // If the click showed no dialog, this is whatever dialog the shadow saw last, possibly
        // from an earlier step.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void releasingTheIntervalSheetOnATickStoresItsSecondsAndPostsTheChangeOnce() {
        IntervalEvents events = new IntervalEvents();
        EventBus.getDefault().register(events);
        try {
            // The seek bar lives inside the sheet that the interval row opens.
            RangeSeekBar bar = click("pref_mock_poi_gps_report_interval").findViewById(R.id.seekBar);
            // down and up past the track's end: the last tick
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), 10, 0));
            // A 0 ms down and a 10 ms up at the same x make a tap, not a drag, so the release
            // lands on the last tick.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus even if a touch
            // throws, so other tests are not affected.
            EventBus.getDefault().unregister(events);
        }

        // A single-entry list proves the change is posted exactly once per release, with the last
        // tick's value of 30.
        assertEquals(List.of(30), events.seconds);
        assertEquals(30, PreferenceStore.getInstance()
                .getInt(PreferenceStore.CacheKeys.prefMockPoiGpsReportInterval, 0));
        assertEquals(activity.getString(R.string.mock_poi_report_interval_summary, 30),
                screen.findPreference("pref_mock_poi_gps_report_interval").getSummary());
    }

    @Test
    public void theMapPickedInTheSheetIsTheOneTheMapScreenReads() {
        Dialog sheet = click("pref_map_name");
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches the TextView carrying the map's name, so the row to click is
        // its parent.
        sheet.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.google_map_name),
                View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();

        // Picking a map closes the sheet by itself.
        assertFalse(sheet.isShowing());
        String stored = PreferenceStore.getInstance().getString(PreferenceStore.CacheKeys.prefMapName, null);
        // The stored string is resolved through MapProviders, the same lookup the map screen uses,
        // so a stored name the provider table does not know fails here.
        assertEquals("GOOGLE", MapProviders.getInstance().getMap(stored).type);
        assertEquals(activity.getString(R.string.google_map_name), screen.findPreference("pref_map_name").getSummary());
    }

    @Test
    public void thePopupSwitchWithoutOverlayPermissionAsksForItAndStaysOffUntilGranted() {
        // With drawing over other apps refused, switching the popup on has to go through the
        // permission sheet first.
        ShadowSettings.setCanDrawOverlays(false);
        Dialog sheet = click("pref_show_popup");
        TwoStatePreference popup = screen.findPreference("pref_show_popup");

        assertEquals(activity.getString(R.string.guide_overlay_perm_title),
                ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        assertFalse(popup.isChecked());
        // The default of true means this assertion passes only if false was actually written.
        assertFalse(PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.prefShowPopup, true));

        sheet.findViewById(R.id.sheet_positive).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).peekNextStartedActivity().getAction());
        // back from the overlay settings with the permission granted
        ShadowSettings.setCanDrawOverlays(true);
        // Delivering the result of the started settings intent makes the screen re-check the
        // permission, now granted, and turn the switch on.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(popup.isChecked());
    }
}
