// Stand-in for the AMap map SDK (com.amap.api.maps.model): the part of the map the view shows.
package com.amap.api.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    /**
     * Only the bounds are held; the SDK's VisibleRegion also has the nearLeft, nearRight, farLeft
     * and farRight points.
     */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
