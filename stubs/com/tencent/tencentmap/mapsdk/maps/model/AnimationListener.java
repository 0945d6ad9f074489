// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): hears a marker animation start and end.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
