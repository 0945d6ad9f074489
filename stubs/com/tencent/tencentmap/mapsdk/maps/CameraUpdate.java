// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): a camera change to apply with moveCamera or animateCamera.
package com.tencent.tencentmap.mapsdk.maps;

import standin.map.CameraMove;

public class CameraUpdate {
    final CameraMove move;

    CameraUpdate(CameraMove move) {
        this.move = move;
    }
}
