/*
 * Tests the home screen's left-drawer menu, a SettingFragment three fragment managers deep. Before
 * each test, a fresh HomeActivity is built and the drawer fragment is found. Activity starts
 * queued during setup are dropped, and then the drawer is opened. Each test clicks a preference
 * and reads the next started intent from the activity's shadow, sometimes building the target
 * activity from it to check what it loads.
 */
package top.peldera.moloc.ui.menu.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;
import top.peldera.moloc.ui.SettingActivity;
import top.peldera.moloc.ui.feedBackActivity;
import top.peldera.moloc.ui.h5.H5Activity;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    /**
     * Built anew before each test by openTheDrawer.
     */
    private HomeActivity home;
    private DrawerLayout drawerLayout;
    private SettingFragment drawer;

    @Before
    public void openTheDrawer() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawerLayout = home.findViewById(R.id.drawer_layout);
        // The path goes content fragment, then its left_drawer child, then that child's
        // menuContainer child; a change in this nesting fails here with NullPointerException or
        // ClassCastException.
        drawer = (SettingFragment) home.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.left_drawer)
                .getChildFragmentManager().findFragmentById(R.id.menuContainer);
        shadowOf(home).clearNextStartedActivities(); // the home screen's permission request
        // Opened last, so every test starts with the drawer open and nothing yet queued.
        drawerLayout.openDrawer(Gravity.START);
    }

    @Test
    public void theSettingsEntryOpensItsScreenOnceTheDrawerClosesAndTheLocationSwitchTheLocationSettings() {
        drawer.findPreference("pref_open_setting").performClick();
        assertNull(shadowOf(home).peekNextStartedActivity()); // not before the drawer has closed
        // 200 ms of looper time lets the drawer finish closing and the deferred start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TwoStatePreference location = drawer.findPreference("pref_gps_status");
        // The state is read before the click; the click must send the user to system settings and
        // leave the switch as it was.
        boolean on = location.isChecked();
        location.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(on, location.isChecked()); // it follows the system, on start and on return
    }

    @Test
    public void withNoBrowserAppHelpOpensTheHelpPageInTheApp() {
        shadowOf(home.getApplication()).checkActivities(true); // no app but this one takes an intent
        drawer.findPreference("pref_help").performClick();

        // With no other app able to take the help intent, it goes to H5Activity; that activity is
        // then built from the intent to check its URL and toolbar title.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity page = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        assertEquals(page.getString(R.string.help_link),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.help_text), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void theFeedbackEntryOpensTheFeedbackPage() {
        PreferenceScreen entries = drawer.getPreferenceScreen();
        // Finds the entry by its title rather than by a key, and clicks every entry with that
        // title.
        for (int i = 0; i < entries.getPreferenceCount(); i++) {
            Preference entry = entries.getPreference(i);
            if (home.getString(R.string.left_menu_feedback).contentEquals(entry.getTitle())) {
                entry.performClick();
            }
        }

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(feedBackActivity.class.getName(), started.getComponent().getClassName());
        feedBackActivity page = Robolectric.buildActivity(feedBackActivity.class, started).setup().get();
        assertEquals(page.getString(R.string.url_feedback),
                shadowOf((WebView) page.findViewById(R.id.feedback_web)).getLastLoadedUrl());
    }

    /** The menu's view made anew, with its settings screen kept, still holds one settings screen. */
    @Test
    public void theMenuMadeAnewKeepsOneSettingsScreen() {
        FragmentManager homeFragments = home.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager();
        Fragment menu = homeFragments.findFragmentById(R.id.left_drawer);
        // Detach and then attach destroy and rebuild the menu fragment's view while keeping the
        // fragment itself; commitNow runs each step at once.
        homeFragments.beginTransaction().detach(menu).commitNow();
        homeFragments.beginTransaction().attach(menu).commitNow();

        // One child fragment, and the same instance as before, so rebuilding the view must reuse
        // the kept settings screen rather than add a second one.
        assertEquals(1, menu.getChildFragmentManager().getFragments().size());
        assertSame(drawer, menu.getChildFragmentManager().findFragmentById(R.id.menuContainer));
    }
}
