// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a marker icon; the plain map draws every marker as a solid pin.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
