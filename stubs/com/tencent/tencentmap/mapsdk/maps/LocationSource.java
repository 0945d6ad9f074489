// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): a source of own-location fixes that the map turns on and off.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
