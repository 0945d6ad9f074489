// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the map's projection, asked for the visible part of the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import standin.map.MapSurface;

public final class Projection {
    private final MapSurface surface;

    Projection(MapSurface surface) {
        this.surface = surface;
    }

    public VisibleRegion getVisibleRegion() {
        double[] b = surface.visibleBounds();
        return new VisibleRegion(new LatLngBounds(new LatLng(b[0], b[1]), new LatLng(b[2], b[3])));
    }
}
