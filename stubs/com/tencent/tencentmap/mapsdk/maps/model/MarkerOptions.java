// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): how a new marker looks.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        // The icon is dropped here; the Tencent SDK draws the marker with it.
        return this;
    }
}
