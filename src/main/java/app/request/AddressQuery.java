package app.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.result.AddressResult;

/**
 * A request for the address of a point of one map. The answer reaches the listener on the main
 * thread, unless the request was canceled first.
 */
public class AddressQuery {

    public interface AddressListener {
        void onGeoResult(@NonNull AddressResult addr);
    }

    /** The map the point was picked on. */
    public final String mapName;
    public final double latitude;
    public final double longitude;
    private AddressListener listener;
    private volatile boolean canceled;

    public AddressQuery(String mapName, double latitude, double longitude) {
        this.mapName = mapName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void deliver(@NonNull final AddressResult result) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(result));
            return;
        }
        if (!canceled && listener != null) {
            listener.onGeoResult(result);
        }
    }
}
