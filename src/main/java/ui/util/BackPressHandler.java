/*
 * Static helper that passes a Back press through nested fragment managers, stopping at the first
 * fragment that consumes it.
 */
package ui.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Hands Back down the fragment tree: the last added visible fragment is asked first.
 */
public final class BackPressHandler {
    private BackPressHandler() {
    }

    /** Offers Back to the fragment's children; true when one of them took it. */
    public static boolean dispatchBackPressed(@NonNull Fragment fragment) {
        // Starts one level down, so the fragment itself is not asked.
        return dispatchBackPressed(fragment.getChildFragmentManager());
    }

    /**
     * Offers Back to the manager's visible fragments, the last added first, until one takes it. A
     * BackPressListener answers itself (BaseFragment asks its own children first); any other
     * fragment passes it on to its children.
     */
    public static boolean dispatchBackPressed(@NonNull FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        // A manager with no fragments returns false at once.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // Fragments that are hidden, not added, or without a view fail isVisible and are
            // skipped.
            if (!child.isVisible()) {
                continue;
            }
            // A fragment that is not a listener is searched recursively, so listeners deep in the
            // tree are still found.
            boolean handled = child instanceof BackPressListener
                    ? ((BackPressListener) child).onBackPressed()
                    : dispatchBackPressed(child);
            if (handled) {
                return true;
            }
        }
        return false;
    }
}
