/*
 * Checks that MvpFragment drives its presenter's ProviderListener calls in a fixed order. It calls
 * onCreate, subscribe, register and onShow as the fragment comes up, and the reverse as the
 * activity pauses, stops and is destroyed.
 */
package top.peldera.moloc.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MvpFragmentTest {

    /**
     * Records each listener call by name, so a test can compare the full sequence and its order.
     */
    static class Recorder implements ProviderListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate() { calls.add("onCreate"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void subscribe() { calls.add("subscribe"); }
        @Override public void unsubscribe() { calls.add("unsubscribe"); }
        @Override public void register() { calls.add("register"); }
        @Override public void unregister() { calls.add("unregister"); }
        @Override public void onShow() { calls.add("onShow"); }
        @Override public void onHide() { calls.add("onHide"); }
    }

    public static class Screen extends MvpFragment<Recorder> {
        final Recorder recorder = new Recorder();

        @Override
        protected Recorder createPresenter() {
            // Returns the same recorder every time, so the test can read the calls through
            // `screen.recorder`.
            return recorder;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A bare view is enough; only the lifecycle calls are under test.
            return new FrameLayout(requireContext());
        }
    }

    @Test
    public void thePresenterFollowsTheFragmentFromAttachToDetach() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        Screen screen = new Screen();
        // commitNow runs the transaction synchronously, so every attach-time call is recorded
        // before the next assertion.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, screen).commitNow();
        assertEquals(Arrays.asList("onCreate", "subscribe", "register", "onShow"), screen.recorder.calls);

        // Cleared so the second assertion sees only teardown calls.
        screen.recorder.calls.clear();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onHide", "unregister", "unsubscribe", "onDestroy"), screen.recorder.calls);
    }
}
