package top.peldera.moloc.base;

import android.view.View;

import androidx.annotation.LayoutRes;

import ui.util.AndroidUtils;

/**
 * The app's fragment base: the map module's BaseFragment (layout constructor, findView, Back to
 * the children first) plus the status bar insets.
 */
public abstract class BaseFragment extends top.peldera.map.common.base.BaseFragment {

    public BaseFragment(@LayoutRes int id) {
        super(id);
    }

    public BaseFragment() {
        super();
    }

    /** Pushes the view below the status bar by its top margin (MarginLayoutParams only). */
    protected void applyStatusBarMargin(View v) {
        applyTopInset(v);
    }

    /** Pushes the view's content below the status bar by its top padding. */
    protected void applyStatusBarPadding(View v) {
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + AndroidUtils.getStatusBarHeight(),
                v.getPaddingRight(), v.getPaddingBottom());
    }

    /**
     * True when the fragment should rebuild its view each time it is shown again after being
     * hidden, so that it shows fresh content.
     */
    protected boolean shouldRefreshOnVisible() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && shouldRefreshOnVisible()) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this)
                    .commitAllowingStateLoss();
        }
    }
}
