/*
 * Tests the map's locate button with and without a location fix. The first test simulates a GPS
 * fix through the LocationManager shadow, opens the map, and expects the panel to show that fix
 * run through toGcj02, formatted to six decimals, together with the place name. The second opens
 * the map with no fix and expects the pending toast and an empty title.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import map.CoordinateConverter;
import top.peldera.map.R;

@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {

    /** Locate me shows the phone's own location, as the map's datum has it, in the panel. */
    @Test
    public void locateShowsTheOwnLocation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9163);
        here.setLongitude(116.3972);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set before the map opens, so the fix is already there when locate is clicked.
        shadowOf(manager).simulateLocation(here);
        MapScreen screen = MapScreen.open();

        screen.click(R.id.btn_locate);
        // Polls, because the title is filled after the click's 500 ms idle has ended.
        runUntil(() -> screen.text(R.id.poi_title).length() > 0);

        // The expected text is built with the same converter and the same "%.6f, %.6f" pattern, so
        // one assertion checks both the datum and the formatting.
        CoordinateConverter.LatLng2 gcj = CoordinateConverter.toGcj02(39.9163, 116.3972);
        assertEquals(String.format("%.6f, %.6f", gcj.getLatitude(), gcj.getLongitude()), screen.text(R.id.poi_coordinate));
        assertEquals("故宫博物院", screen.text(R.id.poi_title));
    }

    /** With no fix yet the user is told the location is being sought. */
    @Test
    public void withoutAFixLocateSaysItIsPending() {
        MapScreen screen = MapScreen.open();

        screen.click(R.id.btn_locate);

        assertTrue(ShadowToast.showedToast(screen.activity.getString(R.string.location_pending_tip)));
        // text() returns "" both for an empty title and for a missing view.
        assertEquals("", screen.text(R.id.poi_title));
    }
}
