package top.peldera.moloc.base;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * A fragment with a presenter, created on each attach (before the view) and driven through its
 * start/stop pairs by PresenterLifecycle.
 */
public abstract class MvpFragment<P extends ProviderListener> extends BaseFragment {
    protected P presenter;

    public MvpFragment(@LayoutRes int id) {
        super(id);
    }

    public MvpFragment() {
        super();
    }

    protected abstract P createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        presenter = PresenterLifecycle.bind(this, createPresenter());
    }
}
