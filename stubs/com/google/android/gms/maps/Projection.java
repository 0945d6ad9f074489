// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the map's projection, asked for the visible part of the map.
// As in the SDK, it is a snapshot of the camera when it was made: later moves do not change it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import standin.map.MapSurface;

public final class Projection {
    private final double[] bounds;

    Projection(MapSurface surface) {
        bounds = surface.visibleBounds();
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(new LatLng(bounds[0], bounds[1]), new LatLng(bounds[2], bounds[3])));
    }
}
