// Stand-in for the AMap map SDK (com.amap.api.maps.model): builds marker icons.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * The resource id is ignored; the SDK decodes that resource into the icon's bitmap.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
