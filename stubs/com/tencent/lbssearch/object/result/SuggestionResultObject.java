// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the places suggested for a keyword.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SuggestionResultObject {
    public List<SuggestionData> data;

    public static class SuggestionData {
        public String title;
        public String address;
        public String city;
        /** GCJ-02. */
        public LatLng latLng;
    }
}
