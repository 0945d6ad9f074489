// Stand-in for the AMap map SDK (com.amap.api.maps): a camera change to apply with moveCamera or animateCamera.
package com.amap.api.maps;

import standin.map.CameraMove;

public class CameraUpdate {
    final CameraMove move;

    CameraUpdate(CameraMove move) {
        this.move = move;
    }
}
