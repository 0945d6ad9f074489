// Stand-in core shared by the Tencent location SDK and the three map SDKs' my-location layer: the
// device's own position from Android's LocationManager (WGS-84).
package standin.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import map.CoordinateConverter;

public final class DeviceLocation implements LocationListener {
    public interface Callback {
        void onLocation(Location location);
    }

    private final LocationManager manager;
    private final Callback callback;

    public DeviceLocation(Context context, Callback callback) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
    }

    /**
     * Listens on every enabled provider and hands on the freshest known fix first. Throws
     * SecurityException without the location permission.
     */
    public void start(long intervalMillis) {
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, intervalMillis, 0f, this, Looper.getMainLooper());
        }
        Location last = lastKnown();
        if (last != null) {
            Async.post(() -> callback.onLocation(last));
        }
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    /** The most recent last-known fix of all providers, or null. */
    private Location lastKnown() {
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** A copy of a WGS-84 fix moved into GCJ-02 when gcj02 is set, else the fix itself. */
    public static Location inDatum(Location location, boolean gcj02) {
        if (!gcj02 || location == null) {
            return location;
        }
        CoordinateConverter.LatLng2 p = CoordinateConverter.toGcj02(location.getLatitude(), location.getLongitude());
        Location moved = new Location(location);
        moved.setLatitude(p.getLatitude());
        moved.setLongitude(p.getLongitude());
        return moved;
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onLocation(location);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
