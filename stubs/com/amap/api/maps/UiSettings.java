// Stand-in for the AMap map SDK (com.amap.api.maps): the map's controls and gestures. The plain map draws no zoom buttons, compass or location button.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
