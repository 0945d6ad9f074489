// Stand-in for the AMap map SDK (com.amap.api.maps.model): where the camera looks and how close.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Tilt and bearing are dropped here, unlike the SDK, which keeps both.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
