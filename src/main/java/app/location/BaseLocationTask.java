package app.location;

import androidx.annotation.NonNull;

import app.request.AddressQuery;
import top.peldera.moloc.base.ProviderListener;

/**
 * Looks up the address of a point through one map's geocoding service. start() readies the
 * service (onStart, then init) and stop() frees it (onStop, then release). A new query cancels
 * the one still running, so only the latest point gets an answer.
 */
public abstract class BaseLocationTask implements ProviderListener {

    private volatile boolean canceled = true;
    private AddressQuery current;

    public final void start() {
        onStart();
    }

    public final void stop() {
        onStop();
    }

    public void onStart() {
        canceled = false;
        init();
    }

    public void onStop() {
        canceled = true;
        cancelCurrent(null);
        release();
    }

    /**
     * True once stopped: replies that arrive then are dropped.
     */
    public boolean isCanceled() {
        return canceled;
    }

    public final void query(@NonNull AddressQuery query) {
        cancelCurrent(query);
        onQuery(query);
    }

    private synchronized void cancelCurrent(AddressQuery next) {
        if (current != null) {
            current.cancel();
        }
        current = next;
    }

    /**
     * Starts the lookup; the answer goes to query.deliver.
     */
    public abstract void onQuery(@NonNull AddressQuery query);
}
