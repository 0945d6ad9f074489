/*
 * Walks MotionUtils through a full reveal. startMotion on a source view hands back a key, and
 * create ties an XAT_TransitionView to that key. start animates reveal progress from 0 to 1, and
 * exit animates it back to 0 before calling the exit callback. Both callbacks write into events,
 * so their order can be asserted. After release of the key, a new transition on it exits without
 * waiting for time to pass.
 */
package top.peldera.anim.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MotionUtilsTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Records a finish as the plain name and a cancel as the name plus " canceled", so an
     * unexpected cancel shows up in the list.
     */
    private MotionUtils.ExitCallback record(String name) {
        return new MotionUtils.ExitCallback() {
            @Override
            public void onFinish() {
                events.add(name);
            }

            @Override
            public void onCancel() {
                events.add(name + " canceled");
            }
        };
    }

    @Test
    public void screenGrowsFromTheSourceViewAndShrinksBackIntoIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        View button = new View(activity);
        root.addView(button, new FrameLayout.LayoutParams(100, 50));
        XAT_TransitionView screen = new XAT_TransitionView(activity, null);
        // The screen shares the button's root, so both views are laid out in one window.
        root.addView(screen);
        activity.setContentView(root);

        String[] key = new String[1];
        // The key arrives through the callback only after the main looper runs, hence the idle
        // before checking it.
        MotionUtils.startMotion(button, keyword -> key[0] = keyword);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(key[0]);

        MotionUtils transition = MotionUtils.create(screen, key[0]);
        transition.setTransitionListener(record("entered"));
        transition.start();
        // Right after start, progress is still 0 within 0.01.
        assertEquals(0f, screen.getRevealProgress(), 0.01f);
        // 400 ms of virtual time covers the whole enter animation, so progress is exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, screen.getRevealProgress(), 0f);

        transition.exit(record("exited"));
        // Exit returns to 0 within the same span, and its callback follows the enter listener's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, screen.getRevealProgress(), 0f);
        assertEquals(List.of("entered", "exited"), events);

        // Once released, a screen under that key shows and leaves at once.
        MotionUtils.release(key[0]);
        MotionUtils.create(screen, key[0]).exit(record("left"));
        // idle alone, with no time passing, is enough to reach the exit callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("left"));
    }
}
