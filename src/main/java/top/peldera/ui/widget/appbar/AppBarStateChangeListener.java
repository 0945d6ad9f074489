/*
 * Base for app bar offset listeners: the final onOffsetChanged forwards every offset to
 * onAppBarOffsetChanged, which the subclass implements.
 */
package top.peldera.ui.widget.appbar;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Offset listener of an AppBarLayout; the subclass works out the collapsed or expanded state from
 * the offset, which is 0 when expanded and minus the total scroll range when collapsed.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onAppBarOffsetChanged(appBarLayout, verticalOffset);
    }

    public abstract void onAppBarOffsetChanged(AppBarLayout appBar, int offset);
}
