// Stand-in for the Google Maps SDK (com.google.android.gms.maps): hears that a map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
