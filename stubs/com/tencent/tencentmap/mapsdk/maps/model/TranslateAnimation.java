// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): moves a marker to a point.
package com.tencent.tencentmap.mapsdk.maps.model;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    void start(Marker marker) {
    }

    @Override
    void end(Marker marker) {
        marker.setPosition(target);
    }
}
