// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): the part of the map the view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /**
     * The SDK's region also has four corner points, which this one lacks.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
