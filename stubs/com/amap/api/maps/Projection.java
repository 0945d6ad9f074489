// Stand-in for the AMap map SDK (com.amap.api.maps): converts between map points and screen pixels.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

import standin.map.MapSurface;

public class Projection {
    private final MapSurface surface;

    Projection(MapSurface surface) {
        this.surface = surface;
    }

    public Point toScreenLocation(LatLng latLng) {
        return surface.toScreen(latLng.latitude, latLng.longitude);
    }

    public LatLng fromScreenLocation(Point point) {
        double[] ll = surface.fromScreen(point.x, point.y);
        return new LatLng(ll[0], ll[1]);
    }

    public VisibleRegion getVisibleRegion() {
        double[] b = surface.visibleBounds();
        return new VisibleRegion(new LatLngBounds(new LatLng(b[0], b[1]), new LatLng(b[2], b[3])));
    }
}
