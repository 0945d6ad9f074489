package top.peldera.moloc.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference screen with a presenter, which lives as in MvpFragment.
 */
public abstract class MvpPreferenceFragment<P extends ProviderListener> extends PreferenceFragmentCompat {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        presenter = PresenterLifecycle.bind(this, createPresenter());
    }
}
