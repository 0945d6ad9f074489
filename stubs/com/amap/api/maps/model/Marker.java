// Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker on the map, kept as a pin of
// the plain map view.
package com.amap.api.maps.model;

import standin.map.MapSurface;

public class Marker {
    private final MapSurface.Pin pin;

    public Marker(MapSurface surface, MarkerOptions options) {
        LatLng at = options.position;
        this.pin = surface.addPin(at == null ? null : new double[]{at.latitude, at.longitude}, options.anchorU, options.anchorV);
    }

    public LatLng getPosition() {
        return new LatLng(pin.lat, pin.lng);
    }

    public void setPosition(LatLng position) {
        pin.setPosition(position.latitude, position.longitude);
    }

    public boolean isVisible() {
        return pin.visible;
    }

    public void setVisible(boolean visible) {
        pin.setVisible(visible);
    }
}
