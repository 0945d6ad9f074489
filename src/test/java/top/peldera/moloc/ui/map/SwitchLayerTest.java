/*
 * Opens the layer popup and picks satellite. It then checks that three readings agree: the map
 * view's style goes from 0 to 1, the layer button names satellite, and the map layer's type reads
 * 2.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.peldera.map.R;

@RunWith(RobolectricTestRunner.class)
public class SwitchLayerTest {

    /** Picking the satellite layer redraws the map as satellite and names it on the button. */
    @Test
    public void pickingSatelliteShowsTheSatelliteLayer() {
        MapScreen screen = MapScreen.open();
        assertEquals(0, screen.map().getStyle());

        // The click must come first, since pickMenuItem works on the most recent popup.
        screen.click(R.id.btn_layer);
        screen.pickMenuItem(R.string.map_layer_satellite);

        assertEquals(1, screen.map().getStyle());
        assertEquals(screen.activity.getString(R.string.map_layer_satellite), screen.text(R.id.btn_layer));
        assertEquals(2, screen.mapLayer().getMapType());
    }
}
