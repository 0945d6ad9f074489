// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the map's controls and gestures. The plain map draws no compass, location or zoom buttons and
// neither tilts nor rotates, so only its scroll and zoom gestures are switched.
package com.google.android.gms.maps;

import standin.map.MapSurface;

public final class UiSettings {
    private final MapSurface surface;

    UiSettings(MapSurface surface) {
        this.surface = surface;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        surface.setScrollEnabled(enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        surface.setZoomEnabled(enabled);
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
