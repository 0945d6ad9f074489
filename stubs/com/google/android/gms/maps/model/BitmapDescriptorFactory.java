// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): builds marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * The resource id is ignored; the SDK builds the icon from that image.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
