/*
 * Tests switching map providers through the map button's popup. The first test picks
 * google_map_name with a place open. It checks that both child fragments are replaced, that
 * "GOOGLE" is stored in PreferenceStore, that the panel keeps its place, and that reopening from
 * the FAB brings the same map back. The second test pans that map, switches to amap_map_name and
 * checks that the new map opens near the panned point.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static top.peldera.moloc.TestMyApplication.runUntil;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PreferenceStore;
import top.peldera.map.R;
import top.peldera.map.amap.AMapFragment;
import top.peldera.map.gmap.GMapFragment;
import top.peldera.map.gmap.search.GmapSearchFragment;

@RunWith(RobolectricTestRunner.class)
public class SwitchMapTest {

    /** Picking Google map replaces both layers, keeps the open place and is stored for next time. */
    @Test
    public void switchingToGoogleReplacesTheLayersAndIsStored() {
        MapScreen screen = MapScreen.open();
        screen.tapMap(31.2160, 121.5400);

        screen.click(R.id.btn_map);
        screen.pickMenuItem(R.string.google_map_name);
        // Waits on both the fragment type and the datum flag, since the old layer can still be
        // attached for a moment after the pick.
        runUntil(() -> screen.mapLayer() instanceof GMapFragment && !screen.map().isGcj02());

        Fragment maps = screen.mapRoot().getChildFragmentManager().findFragmentById(R.id.frame_layout);
        // The search_cover child of the same container is switched along with the layer.
        assertTrue(maps.getChildFragmentManager().findFragmentById(R.id.search_cover) instanceof GmapSearchFragment);
        assertEquals("GOOGLE", PreferenceStore.getInstance().getString(PreferenceStore.CacheKeys.prefMapName, ""));
        assertEquals(screen.activity.getString(R.string.google_map_name), screen.text(R.id.btn_map));
        assertEquals("上海科技馆", screen.text(R.id.poi_title));
        // The marker keeps the tapped latitude across the switch, within 1e-4.
        assertEquals(31.2160, screen.mapLayer().getLocationAt(16, 0).latitude, 1e-4);

        // Closing and reopening the map shows the stored choice being used; isGcj02 false marks
        // the switched map.
        screen.activity.onBackPressed();
        runUntil(() -> screen.mapRoot() == null);
        screen.click(top.peldera.moloc.R.id.fab);
        runUntil(() -> screen.view(R.id.map) != null && screen.text(R.id.btn_map).length() > 0);
        assertFalse(screen.map().isGcj02());
    }

    /** The next map opens on the part of Google's map that the user panned to. */
    @Test
    public void theNextMapOpensWhereTheUserPannedTo() {
        MapScreen screen = MapScreen.open();
        screen.click(R.id.btn_map);
        screen.pickMenuItem(R.string.google_map_name);
        runUntil(() -> screen.mapLayer() instanceof GMapFragment && !screen.map().isGcj02());

        // Pans at the current zoom, so only the centre changes.
        screen.map().moveTo(22.5431, 114.0579, screen.map().getZoom());
        screen.click(R.id.btn_map);
        screen.pickMenuItem(R.string.amap_map_name);
        runUntil(() -> screen.mapLayer() instanceof AMapFragment && screen.map().isGcj02());
        // An extra idle after the wait, so the camera move has run before the centre is read.
        screen.idle();

        // The tolerance is 0.01 degrees, looser than elsewhere, since the camera passes from a map
        // with isGcj02 false to one with isGcj02 true.
        assertEquals(22.5431, screen.map().getCameraLatitude(), 0.01);
        assertEquals(114.0579, screen.map().getCameraLongitude(), 0.01);
    }
}
