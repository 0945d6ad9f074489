// Stand-in for the AMap search SDK (com.amap.api.services.geocoder): a reverse geocoding request: a point, the radius in metres that nearby places are
// searched in, and the datum of the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    /**
     * latLonType is dropped, so the point is always read as GCJ-02; the SDK reads it as GPS
     * coordinates when that type is given.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
