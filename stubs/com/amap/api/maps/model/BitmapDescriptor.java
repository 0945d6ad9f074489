// Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker icon; the plain map draws every marker as a solid pin.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
