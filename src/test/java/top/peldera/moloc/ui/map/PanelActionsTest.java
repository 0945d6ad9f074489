/*
 * Tests the panel's star and mock actions. Each test opens the map, taps a point with
 * MapScreen.tapMap so the panel fills, clicks a panel button and waits for its label to flip. It
 * then checks the result outside the UI. For star, that means the PoiDao record and its snapshot
 * file. For mock, it means the LocationManager's last GPS fix and PoiMockManager.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import db.PoiDao;
import map.CoordinateConverter;
import top.peldera.map.R;

@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {

    /** Star saves the place with a snapshot of the map and puts it in the home list. */
    @Test
    public void starAddsThePlaceToTheList() {
        MapScreen screen = MapScreen.open();
        // beside the TV tower of the stand-in place list, which no other test stars
        CoordinateConverter.LatLng2 tower = CoordinateConverter.toGcj02(31.2397, 121.4998);
        // The tap lands 0.001 degrees north of the converted point, and the panel still names that
        // place.
        screen.tapMap(tower.getLatitude() + 0.001, tower.getLongitude());
        assertEquals("东方明珠广播电视塔", screen.text(R.id.poi_title));

        screen.click(R.id.poi_star);
        String unstar = screen.activity.getString(R.string.poi_action_unstar);
        // Starring is done when the same button reads unstar.
        runUntil(() -> unstar.equals(screen.text(R.id.poi_star)));
        // Closing the map brings back the home list, which is then read for the new title.
        screen.activity.onBackPressed();
        runUntil(() -> screen.mapRoot() == null);

        assertTrue(listTitles(screen).contains("东方明珠广播电视塔"));
        // The record is fetched with findByPidAndType(null, 0); its extra field must be the path
        // of an existing file.
        MapPoiOb stored = PoiDao.getInstance().findByPidAndType(null, 0);
        assertEquals("东方明珠广播电视塔", stored.title);
        assertTrue(new File(stored.extra).isFile());
    }

    /** Mock here makes the phone's GPS report the place, Mock here on another moves it there; stop ends it. */
    @Test
    public void mockHereMakesGpsReportThePlace() {
        MapScreen screen = MapScreen.open();
        // Set before the first mock click, since mocking is expected to start on it.
        screen.allowMocking();
        String stop = screen.activity.getString(R.string.poi_action_stop);
        screen.tapMap(31.2160, 121.5400);
        // Mocking has started once the button reads stop.
        screen.click(R.id.poi_mock);
        runUntil(() -> stop.equals(screen.text(R.id.poi_mock)));
        awaitGpsAt(screen, 31.2160, 121.5400);

        // A second mock on a new point, without stopping first, must move the GPS fix there.
        screen.tapMap(31.2300, 121.4800);
        screen.click(R.id.poi_mock);
        runUntil(() -> stop.equals(screen.text(R.id.poi_mock)));
        awaitGpsAt(screen, 31.2300, 121.4800);

        // Clicking while the button reads stop ends mocking; the label returns to mock and the
        // manager reports no mocking.
        screen.click(R.id.poi_mock);
        String mock = screen.activity.getString(R.string.poi_action_mock);
        runUntil(() -> mock.equals(screen.text(R.id.poi_mock)));
        assertFalse(PoiMockManager.getInstance().isMocking());
    }

    /** Waits until GPS reports the map's (GCJ-02) point, in WGS-84 (within 1e-5 degrees). */
    private static void awaitGpsAt(MapScreen screen, double lat, double lng) {
        LocationManager manager = (LocationManager) screen.activity.getSystemService(Context.LOCATION_SERVICE);
        // Converted once, outside the loop. Each poll compares the last GPS fix against it, and a
        // null fix keeps the loop going.
        CoordinateConverter.LatLng2 wgs = CoordinateConverter.toWgs84(lat, lng);
        runUntil(() -> {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null && Math.abs(wgs.getLatitude() - gps.getLatitude()) < 1e-5
                    && Math.abs(wgs.getLongitude() - gps.getLongitude()) < 1e-5;
        });
    }

    private static List<String> listTitles(MapScreen screen) {
        // Reads titles only from rows currently laid out, so rows out of view are missed.
        RecyclerView list = screen.view(top.peldera.moloc.R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(top.peldera.moloc.R.id.title)).getText().toString());
        }
        return titles;
    }
}
