/*
 * Exercises DelayedTask on Robolectric's paused main looper through Ticker, whose onMessage counts
 * a tick and marks the TickState finished. idleFor advances virtual time, so delays are checked
 * against that clock. One Ticker is reused through scheduling, pause/resume and destroy, so each
 * later count depends on the steps before it.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskTest {

    static final class Ticker extends DelayedTask {
        final TickState state = new TickState();

        @Override
        protected void onMessage(Message m) {
            state.advance();
            state.complete(true);
        }
    }

    @Test
    public void ticksOnceForTheLatestDelayAndAResumeOrDestroyDropsWhatIsQueued() {
        Ticker ticker = new Ticker();
        // The second scheduleDelayed replaces the first. At 999 ms nothing has fired, although the
        // 500 ms message would have, and only one tick follows, so the earlier message was
        // dropped.
        ticker.scheduleDelayed(500);
        ticker.scheduleDelayed(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ticker.state.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ticker.state.count);
        assertEquals(true, ticker.state.finished);

        ticker.scheduleDelayed(100);
        // pause removes the queued 100 ms message and resume does not bring it back, so the count
        // stays at 1 after a full second.
        ticker.pause();
        assertFalse(ticker.isRunning());
        ticker.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ticker.state.count);

        ticker.scheduleDelayed(100);
        // destroy also drops the pending message, so no tick follows.
        ticker.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ticker.state.count);
    }
}
