/*
 * Ties a presenter to fragment attachment: the first onAttach with none present creates and
 * attaches it, and onDetach detaches it and sets it to null. Outside that span presenter is null,
 * and a re-attach builds a new one.
 */
package top.peldera.map.common.mvp;

import android.content.Context;

import top.peldera.map.common.base.BaseFragment;

import delegate.MapDelegate;

public abstract class MvpFragment<P extends MapDelegate> extends BaseFragment {
    protected P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attach();
        }
    }

    public abstract P createPresenter();

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }
}
