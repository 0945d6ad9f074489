// Stand-in for the AMap search SDK (com.amap.api.services.core): a place near a searched point.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final int distance;

    public PoiItem(String title, String snippet, String cityName, int distance) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    /** Metres from the searched point. */
    public int getDistance() {
        return distance;
    }
}
