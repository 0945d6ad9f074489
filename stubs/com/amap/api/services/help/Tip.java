// Stand-in for the AMap search SDK (com.amap.api.services.help): one input tip, a place whose name matches the typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    String name;
    String address;
    String district;
    LatLonPoint point;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    /** GCJ-02. */
    public LatLonPoint getPoint() {
        return point;
    }
}
