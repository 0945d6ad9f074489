/*
 * Checks that choosing another row while mocking just moves GPS to it, with no sheet, and makes
 * that row the current target.
 */
package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mock.PoiMockManager;
import app.poi.MapPoiOb;

@RunWith(RobolectricTestRunner.class)
public class SwitchMockTest {

    @Test
    public void locatingAnotherRowWhileMockingMovesGpsThere() {
        HomeScreen home = new HomeScreen();
        home.startMockingRow(0);
        MapPoiOb second = home.adapter().getPoi(1);

        // No sheet this time: mocking is on, only the target changes.
        home.swipeMenu(1, +1, 0);

        // The second row's raw coordinates are expected, so its map needs no conversion.
        home.awaitGps(second.lat, second.lng);
        assertEquals(second.lat, home.gps().getLatitude(), 1e-9);
        assertEquals(second.pid, PoiMockManager.getInstance().getCurrentTarget().pid);
    }
}
