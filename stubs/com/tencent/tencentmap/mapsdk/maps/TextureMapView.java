// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): the map view, here the shared plain map in GCJ-02.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

import standin.map.MapSurface;

public class TextureMapView extends MapSurface {
    private TencentMap map;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public TencentMap getMap() {
        if (map == null) {
            map = new TencentMap(this);
        }
        return map;
    }

    /**
     * These are empty here, unlike the Tencent SDK, where they resume and pause the map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
