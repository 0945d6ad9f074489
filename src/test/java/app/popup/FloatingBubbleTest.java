/*
 * Checks the floating bubble shown while a mock runs and the app is away. With the popup setting
 * and overlay permission on, a row starts mocking and the activity is paused and stopped, which
 * brings up the bubble. The test then drags it, waits for it to snap to an edge, taps it to end
 * the mock, and resumes the activity to make it disappear. overlays picks the bubbles out of every
 * window the window manager holds.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.PreferenceStore;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.poi.HomeScreen;
import top.peldera.moloc.widget.MockPopupItem;

@RunWith(RobolectricTestRunner.class)
public class FloatingBubbleTest {

    /** The bubbles among the windows on screen. */
    private static List<View> overlays() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> bubbles = new ArrayList<>(windowManager.getViews());
        // Other windows may be open at the same time, so only MockPopupItem views count as
        // bubbles.
        bubbles.removeIf(view -> !(view instanceof MockPopupItem));
        return bubbles;
    }

    @Test
    public void bubbleShowsWhileTheAppIsAwaySnapsToAnEdgeAndItsTapStopsTheMock() {
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.prefShowPopup, true);
        ShadowSettings.setCanDrawOverlays(true);
        HomeScreen home = new HomeScreen();
        // Mocking has to be running before the app goes away, because the bubble is what stops it.
        home.startMockingRow(0);

        home.controller.pause().stop();
        runUntil(() -> !overlays().isEmpty());
        MockPopupItem bubble = (MockPopupItem) overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        // Dragged left past the middle and let go, it snaps to the left edge (x counts from the right).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -100},
                {MotionEvent.ACTION_MOVE, -200}, {MotionEvent.ACTION_UP, -200}}) {
            // The x positions run 300, 200, 100, 100 with y fixed at 100: a drag of 200 px to the
            // left, ending where the last move left it.
            bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 300 + touch[1], 100, 0));
        }
        // The snap is not instant; two seconds of clock let it settle before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Point screen = new Point();
        bubble.getDisplay().getSize(screen);
        // Since x counts from the right, the left edge is the screen width minus the bubble's
        // width.
        assertEquals(screen.x - bubble.getMeasuredWidth(), params.x);

        bubble.getContentView().performClick();
        // Ending the mock removes the GPS test provider, which is the sign that the tap reached
        // the stop path.
        runUntil(() -> !home.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER));
        assertFalse(home.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER));
        assertEquals(home.activity.getString(R.string.end_mock), ShadowToast.getTextOfLatestToast());

        home.controller.start().resume();
        // Bringing the app back removes the bubble, so no overlay is left on screen.
        runUntil(() -> overlays().isEmpty());
        assertTrue(overlays().isEmpty());
    }
}
