package top.peldera.moloc.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Drives a fragment presenter's start/stop pairs: onCreate/onDestroy with the fragment,
 * subscribe/unsubscribe while its view exists, register/unregister while started, onShow/onHide
 * while resumed.
 */
final class PresenterLifecycle implements LifecycleEventObserver, Observer<LifecycleOwner> {
    private final Fragment fragment;
    private final ProviderListener presenter;

    private PresenterLifecycle(Fragment fragment, ProviderListener presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    /** Call from onAttach: the presenter then follows this attachment of the fragment. */
    static <P extends ProviderListener> P bind(Fragment fragment, P presenter) {
        fragment.getLifecycle().addObserver(new PresenterLifecycle(fragment, presenter));
        return presenter;
    }

    /** A new view of the fragment (null while it has none). */
    @Override
    public void onChanged(LifecycleOwner viewOwner) {
        if (viewOwner != null) {
            presenter.subscribe();
            viewOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (source != fragment) {
            // The view's lifecycle: only its end matters.
            if (event == Lifecycle.Event.ON_DESTROY) {
                presenter.unsubscribe();
            }
            return;
        }
        switch (event) {
            case ON_CREATE:
                presenter.onCreate();
                fragment.getViewLifecycleOwnerLiveData().observeForever(this);
                break;
            case ON_START:
                presenter.register();
                break;
            case ON_RESUME:
                presenter.onShow();
                break;
            case ON_PAUSE:
                presenter.onHide();
                break;
            case ON_STOP:
                presenter.unregister();
                break;
            case ON_DESTROY:
                fragment.getViewLifecycleOwnerLiveData().removeObserver(this);
                presenter.onDestroy();
                break;
            default:
                break;
        }
    }
}
