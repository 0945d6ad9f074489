/*
 * Starts mocking at a tapped point and pans the map far away. It then sends the
 * "mock_show_in_map_ACTION" intent to the running HomeActivity through the controller. The map
 * must return to the mocked point, centred horizontally and placed in the upper half of the view.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Intent;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.peldera.map.R;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ShowInMapTest {

    /** The notification's "show in map" brings the open map back to the place being mocked. */
    @Test
    public void showInMapCentresTheMockedPlace() {
        MapScreen screen = MapScreen.open();
        screen.allowMocking();
        screen.tapMap(31.2160, 121.5400);
        screen.click(R.id.poi_mock);
        String stop = screen.activity.getString(R.string.poi_action_stop);
        runUntil(() -> stop.equals(screen.text(R.id.poi_mock)));
        // Moves to another point at zoom 15, so a pass proves the camera was moved back.
        screen.map().moveTo(39.9, 116.4, 15);

        // newIntent delivers the intent to the existing activity instead of starting a new one;
        // the idle then lets the camera move run.
        screen.controller.newIntent(new Intent(screen.activity, HomeActivity.class).setAction("mock_show_in_map_ACTION"));
        screen.idle();

        // centred across, and above the middle by half the panel's height
        Point target = screen.map().toScreen(31.2160, 121.5400);
        assertEquals(screen.map().getWidth() / 2, target.x);
        // Both bounds are strict: the point must be on screen and above the vertical middle.
        assertTrue(target.y > 0 && target.y < screen.map().getHeight() / 2);
    }
}
