// Stand-in for the Google Maps SDK (com.google.android.gms.maps): a camera change to apply with moveCamera or animateCamera.
package com.google.android.gms.maps;

import standin.map.CameraMove;

public final class CameraUpdate {
    final CameraMove move;

    CameraUpdate(CameraMove move) {
        this.move = move;
    }
}
