/*
 * Checks that hiding the bottom panel removes the marker a tap placed on the map layer.
 */
package top.peldera.moloc.ui.map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static top.peldera.moloc.TestMyApplication.runUntil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.peldera.map.R;

@RunWith(RobolectricTestRunner.class)
public class SwipePanelTest {

    /** Swiping the panel away hides the marker. */
    @Test
    public void swipingThePanelAwayHidesTheMarker() {
        MapScreen screen = MapScreen.open();
        screen.tapMap(31.2160, 121.5400);
        // getLocationAt(16, 0) returns the marker after a tap; the same arguments are used again
        // below to see it gone.
        assertNotNull(screen.mapLayer().getLocationAt(16, 0));

        // Sets the panel's BottomSheetBehavior straight to hidden, the state a finished swipe-away
        // leaves, rather than simulating the drag.
        BottomSheetBehavior.from(screen.view(R.id.bottom_frm)).setState(BottomSheetBehavior.STATE_HIDDEN);
        runUntil(() -> screen.mapLayer().getLocationAt(16, 0) == null);
        assertNull(screen.mapLayer().getLocationAt(16, 0));
    }
}
