// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a marker animation.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration;
    AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The plain map jumps from start to end state, so the curve has nothing to shape. */
    public void setInterpolator(Interpolator interpolator) {
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    abstract void start(Marker marker);

    abstract void end(Marker marker);
}
