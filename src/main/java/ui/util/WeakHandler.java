/*
 * A Handler that holds its target only weakly, so queued messages do not keep the target
 * reachable; quit() drops pending work and stops any non-main looper.
 */
package ui.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    final WeakReference<T> reference;

    public WeakHandler(Looper looper, T target) {
        super(looper);
        this.reference = new WeakReference<T>(target);
    }

    public void quit() {
        removeCallbacksAndMessages(null);
        // The main looper cannot be quit, so only a background looper is stopped.
        if (getLooper() != Looper.getMainLooper()) {
            getLooper().quitSafely();
        }
    }

    public final T getReference() {
        return reference.get();
    }
}
