/*
 * Covers the two ways into the map. The FAB opens the stored map type at its default camera, and a
 * row of the home list opens the map centred on that saved place with its record in the panel.
 * Back removes the "maps" fragment, and after that the map view is gone.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

import app.poi.MapPoiOb;
import top.peldera.map.R;
import top.peldera.moloc.ui.poi.PoiListAdapter;

@RunWith(RobolectricTestRunner.class)
public class OpenMapTest {

    /** The FAB opens the stored map (none yet: SOSO) at its default centre; Back closes it. */
    @Test
    public void fabOpensTheDefaultMapAtItsCentreAndBackClosesIt() {
        MapScreen screen = MapScreen.open();

        // With no stored choice, the map view is a TextureMapView and the map button reads
        // soso_map_name.
        assertTrue(screen.view(R.id.map) instanceof TextureMapView);
        assertEquals(screen.activity.getString(R.string.soso_map_name), screen.text(R.id.btn_map));
        // The default centre is checked to 1e-6 degrees.
        assertEquals(31.217999, screen.map().getCameraLatitude(), 1e-6);
        assertEquals(121.534694, screen.map().getCameraLongitude(), 1e-6);

        screen.activity.onBackPressed();
        runUntil(() -> screen.mapRoot() == null);
        assertNull(screen.view(R.id.map));
    }

    /** A starred place of the list opens the map on it, its stored record in the panel. */
    @Test
    public void aPlaceOfTheListOpensTheMapOnIt() {
        MapScreen screen = MapScreen.home();
        SwipeRecyclerView list = screen.view(top.peldera.moloc.R.id.list);
        // Waits for the first row to be laid out before reading the adapter and the row's view.
        runUntil(() -> list.getChildCount() > 0);
        // The adapter's first record supplies the expected values, so the test does not depend on
        // which place is stored.
        MapPoiOb place = ((PoiListAdapter) list.getOriginAdapter()).getPoi(0);
        TextView title = list.getChildAt(0).findViewById(top.peldera.moloc.R.id.title);
        assertEquals(place.title, title.getText().toString());
        ((View) title.getParent().getParent()).performClick();
        // The row is clicked through the title's grandparent view; the wait ends once the panel
        // shows a title.
        runUntil(() -> screen.text(R.id.poi_title).length() > 0);

        // The camera is only required to be within 1e-3 degrees of the stored place.
        assertEquals(place.lat, screen.map().getCameraLatitude(), 1e-3);
        assertEquals(place.lng, screen.map().getCameraLongitude(), 1e-3);
        assertEquals(place.title, screen.text(R.id.poi_title));
        // A place that is already saved shows the unstar label on the star button.
        assertEquals(screen.activity.getString(R.string.poi_action_unstar), screen.text(R.id.poi_star));
    }
}
