// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): the part of the map the view shows.
package com.tencent.tencentmap.mapsdk.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
