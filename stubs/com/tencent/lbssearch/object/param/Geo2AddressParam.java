// Stand-in for the Tencent search SDK (com.tencent.lbssearch): a reverse geocoding request for one GCJ-02 point.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    private LatLng location;

    public Geo2AddressParam location(LatLng location) {
        this.location = location;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    /** The answer never lists nearby places, so whether to ask for them changes nothing. */
    public Geo2AddressParam getPoi(boolean getPoi) {
        return this;
    }
}
