/*
 * Launches HomeActivity under Robolectric. One test checks the drawer, toolbar, FAB, map container
 * and menu are in place. The other checks that location permissions are requested on first launch,
 * not on a launch soon after, and again once the stored request time is moved back past three
 * days.
 */
package top.peldera.moloc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.reflect.ReflectUtils;
import top.peldera.moloc.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs tasks that the activity posted during setup, so their views and requests exist
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Home holds the content page (toolbar as action bar, FAB) and the menu in the drawer, whose edge is widened. */
    @Test
    public void homeShowsTheContentPageAndTheMenuDrawer() {
        HomeActivity home = launch();

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Reads DrawerLayout's left drag helper and its edge size through reflection, since
        // neither is exposed.
        Object dragger = ReflectUtils.on(drawer).get("mLeftDragger");
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.drawer_edge_size),
                (int) ReflectUtils.on(dragger).get("mEdgeSize"));
        assertNotNull(home.getSupportActionBar());
        assertNotNull(home.findViewById(R.id.fab));
        // The raw id is the value BuildTest pins to R.id.map_container.
        assertNotNull(home.findViewById(0x7f0900ec)); // the map's container
        assertTrue(((ViewGroup) home.findViewById(R.id.left_drawer)).getChildCount() > 0);
    }

    @Test
    public void startPermissionsAreAskedAtMostEveryThreeDays() {
        HomeActivity first = launch();
        assertTrue(Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // A second launch in the same test shares the first one's preferences, so the recent
        // request time suppresses a new request.
        HomeActivity again = launch();
        assertNull(shadowOf(again).getLastRequestedPermission());

        SharedPreferences prefs = again.getPreferences(Context.MODE_PRIVATE);
        long last = prefs.getLong("last_request_permission_time", 0);
        // Subtracts 259201, one more than three days counted in seconds, so the next launch is
        // past the interval.
        prefs.edit().putLong("last_request_permission_time", last - 3 * 24 * 3600 - 1).commit();
        assertNotNull(shadowOf(launch()).getLastRequestedPermission());
    }
}
