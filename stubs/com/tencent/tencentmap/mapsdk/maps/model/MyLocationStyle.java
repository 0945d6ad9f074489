// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): how the own location is shown; the plain map draws it as a blue dot.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    /**
     * This setter and the four after it drop their argument; the Tencent SDK applies each one.
     */
    public MyLocationStyle anchor(float u, float v) {
        return this;
    }

    public MyLocationStyle icon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle fillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(int width) {
        return this;
    }
}
