// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): a marker icon; the plain map draws every marker as a solid pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
