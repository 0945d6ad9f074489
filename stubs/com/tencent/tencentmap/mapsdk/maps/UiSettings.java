// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): the map's controls and gestures. The plain map draws no controls (logo, scale, zoom buttons,
// compass, location button) and never tilts, so only the gestures it has are switched.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setLogoPosition(int position) {
    }

    public void setScaleViewEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
