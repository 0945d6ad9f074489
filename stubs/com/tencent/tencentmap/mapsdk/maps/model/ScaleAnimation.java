// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): grows or shrinks a marker.
package com.tencent.tencentmap.mapsdk.maps.model;

public class ScaleAnimation extends Animation {
    private final float from;
    private final float to;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        // fromY and toY are dropped here; the Tencent SDK scales each axis on its own.
        this.from = fromX;
        this.to = toX;
    }

    @Override
    void start(Marker marker) {
        marker.pin.setScale(from);
    }

    @Override
    void end(Marker marker) {
        marker.pin.setScale(to);
    }
}
