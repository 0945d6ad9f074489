// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a marker on the
// map, kept as a pin of the plain map view.
package com.tencent.tencentmap.mapsdk.maps.model;

import standin.map.Async;
import standin.map.MapSurface;

public class Marker {
    final MapSurface.Pin pin;
    private Animation animation;

    public Marker(MapSurface surface, MarkerOptions options) {
        this.pin = surface.addPin(null, options.anchorU, options.anchorV);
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

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Applies the start state now and the end state once the duration has passed. */
    public void startAnimation() {
        Animation a = animation;
        if (a == null) {
            return;
        }
        a.start(this);
        if (a.listener != null) {
            a.listener.onAnimationStart();
        }
        Async.postDelayed(() -> {
            a.end(this);
            if (a.listener != null) {
                a.listener.onAnimationEnd();
            }
        }, a.duration);
    }
}
