// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a tapped place of the map.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {
    public String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return name + " " + position;
    }
}
