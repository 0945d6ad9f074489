/*
 * One tap through MapScreen.tapMap, then checks the panel's title and address and the marker that
 * getLocationAt(16, 0) returns. The marker must lie at the tapped point within 1e-4 degrees.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.poi.PoiItem;
import top.peldera.map.R;

@RunWith(RobolectricTestRunner.class)
public class TapMapTest {

    /** A tap drops the marker there and opens the panel on the address of the nearest place. */
    @Test
    public void aTapOpensThePanelOnTheAddressThere() {
        MapScreen screen = MapScreen.open();
        // a little off the science museum of the stand-in place list (GCJ-02, the map's datum)
        screen.tapMap(31.2160, 121.5400);

        assertEquals("上海科技馆", screen.text(R.id.poi_title));
        assertEquals("上海市浦东新区世纪大道2000号", screen.text(R.id.poi_address));
        // The marker is compared with the tapped coordinates, not with those of the named place.
        PoiItem marker = screen.mapLayer().getLocationAt(16, 0);
        assertEquals(31.2160, marker.latitude, 1e-4);
        assertEquals(121.5400, marker.longitude, 1e-4);
    }
}
