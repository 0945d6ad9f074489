// Stand-in for the AMap map SDK (com.amap.api.maps): the map view, here the shared plain map in GCJ-02.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import standin.map.MapSurface;

public class MapView extends MapSurface {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * The lifecycle calls do nothing here, while the SDK's MapView needs onCreate before its map
     * works.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
