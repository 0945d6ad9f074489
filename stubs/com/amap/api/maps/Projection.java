// Stand-in for the AMap map SDK (com.amap.api.maps): the map's projection, asked for the visible part of the map.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

import standin.map.MapSurface;

public class Projection {
    private final MapSurface surface;

    Projection(MapSurface surface) {
        this.surface = surface;
    }

    public VisibleRegion getVisibleRegion() {
        double[] b = surface.visibleBounds();
        return new VisibleRegion(new LatLngBounds(new LatLng(b[0], b[1]), new LatLng(b[2], b[3])));
    }
}
