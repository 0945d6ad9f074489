/*
 * Base fragment that tracks whether its view exists, looks up child views without failing on a
 * missing view, and passes back presses to BackPressHandler. viewCreated is set in onViewCreated
 * and cleared in onDestroyView. Subclasses overriding onViewCreated must call super, as CallSuper
 * requires, or isViewCreated stays false.
 */
package top.peldera.map.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ui.util.AndroidUtils;
import ui.util.BackPressHandler;
import ui.util.BackPressListener;

public abstract class BaseFragment extends Fragment implements BackPressListener {

    protected boolean viewCreated = false;
    @ContentView
    public BaseFragment(@LayoutRes int id) {
        super(id);
    }

    public BaseFragment() {
        super();
    }

    /**
     * Returns null before the view exists and after it is destroyed, so callers must check the
     * result. T is not checked here; a wrong type fails where the caller uses the view.
     */
    protected <T extends View> T findView(int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    protected boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Adds the status bar height to the current top margin, so each call on the same view adds it
     * again. The view's layout params must be MarginLayoutParams, or the cast throws.
     */
    protected void applyTopInset(View v) {
        int height = AndroidUtils.getStatusBarHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.topMargin += height;
    }

    @Override
    public boolean onBackPressed() {
        return BackPressHandler.dispatchBackPressed(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }
}
