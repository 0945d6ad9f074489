// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): hands the device's fixes from Android's LocationManager to listeners, moved into GCJ-02.
package com.tencent.map.geolocation;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.map.DeviceLocation;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final Map<TencentLocationListener, DeviceLocation> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // one per application: a new one (as in each test) gets its own
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /** 0 once listening; 1 when the app may not read the location. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        DeviceLocation source = new DeviceLocation(context, l -> listener.onLocationChanged(
                new TencentLocation(DeviceLocation.inDatum(l, true)), 0, "OK"));
        try {
            source.start(request.getInterval());
        } catch (SecurityException e) {
            return 1;
        }
        listeners.put(listener, source);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        DeviceLocation source = listeners.remove(listener);
        if (source != null) {
            source.stop();
        }
    }
}
