// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): converts between map points and screen pixels.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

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
