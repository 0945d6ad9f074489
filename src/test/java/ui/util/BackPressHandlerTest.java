/*
 * Checks how BaseActivity routes Back through a tree of BaseFragment nodes. Each Node logs its
 * name when it is offered Back, then either takes it or falls through to super.onBackPressed. The
 * tests expect super to ask only the last added visible child. The shared log records the order in
 * which nodes were asked, and activity.isFinishing shows whether any node took Back. Each test
 * calls addRoot before adding children, because Node.add needs the parent's view.
 */
package ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.peldera.moloc.base.BaseActivity;
import top.peldera.moloc.base.BaseFragment;

@RunWith(RobolectricTestRunner.class)
public class BackPressHandlerTest {

    /** Logs each Back it is offered; takes it when told to, else hands it to its children. */
    public static class Node extends BaseFragment {
        /**
         * Shared by every node of one tree, so the order of its entries is the order in which the
         * nodes were asked.
         */
        final List<String> log;
        final String name;
        /**
         * False by default, so a node passes Back on unless a test sets this after adding it.
         */
        boolean takes;

        public Node(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // The generated id lets add use this frame as the container for child fragments.
            FrameLayout frame = new FrameLayout(requireContext());
            frame.setId(View.generateViewId());
            return frame;
        }

        @Override
        public boolean onBackPressed() {
            log.add(name);
            // The || short-circuits: a taking node never reaches super, so its children are not
            // asked.
            return takes || super.onBackPressed();
        }

        Node add(String child) {
            Node node = new Node(log, child);
            // commitNow attaches the child at once, so the test can use it on the next line.
            // requireView throws if this node has no view yet, which is why the root must be added
            // first.
            getChildFragmentManager().beginTransaction().add(requireView().getId(), node).commitNow();
            return node;
        }
    }

    private final List<String> log = new ArrayList<>();
    /**
     * Built anew for each test, because JUnit creates a new instance per test.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final Node root = new Node(log, "root");

    private void addRoot() {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, root).commitNow();
    }

    @Test
    public void theLastAddedVisibleChildIsAskedFirst() {
        addRoot();
        Node first = root.add("first");
        root.add("second").takes = true;
        // first also takes Back, so a log that ends at second shows that only the last added child
        // was asked.
        first.takes = true;
        activity.onBackPressed();
        assertEquals(Arrays.asList("root", "second"), log);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hiddenChildrenAreSkippedAndAnUntakenBackFinishes() {
        addRoot();
        Node first = root.add("first");
        first.add("inner");
        Node second = root.add("second");
        // With second hidden, first is the last visible child. The log then runs root, first,
        // inner, and since none of them takes Back, the activity finishes.
        root.getChildFragmentManager().beginTransaction().hide(second).commitNow();
        activity.onBackPressed();
        assertEquals(Arrays.asList("root", "first", "inner"), log);
        assertTrue(activity.isFinishing());
    }
}
