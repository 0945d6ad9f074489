// Stand-in for the Tencent search SDK (com.tencent.lbssearch): reverse geocoding (the nearest place of the stand-ins' place list) and suggestions (places whose
// name matches), answered on the main thread.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

import standin.map.Async;
import standin.map.Place;
import standin.map.PlaceList;

public class TencentSearch {
    /**
     * The context is ignored in this stub.
     */
    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener<Geo2AddressResultObject> listener) {
        LatLng at = param.getLocation();
        Place place = PlaceList.nearest(at.latitude, at.longitude, true);
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        answer.result = new Geo2AddressResultObject.ReverseAddressResult();
        answer.result.address = place.fullAddress();
        answer.result.ad_info = new AdInfo();
        answer.result.ad_info.city = place.city;
        answer.result.formatted_addresses = new Geo2AddressResultObject.ReverseAddressResult.FormatterAddress();
        answer.result.formatted_addresses.recommend = place.name;
        // This always answers onSuccess with status 0, unlike the Tencent service, which can fail
        // and call onFailure.
        Async.post(() -> listener.onSuccess(0, answer));
    }

    public void suggestion(SuggestionParam param, HttpResponseListener<SuggestionResultObject> listener) {
        SuggestionResultObject answer = new SuggestionResultObject();
        answer.data = new ArrayList<>();
        for (Place place : PlaceList.search(param.getKeyword(), 10)) {
            SuggestionResultObject.SuggestionData row = new SuggestionResultObject.SuggestionData();
            row.title = place.name;
            row.address = place.fullAddress();
            row.city = place.city;
            row.latLng = new LatLng(place.latitude(true), place.longitude(true));
            answer.data.add(row);
        }
        Async.post(() -> listener.onSuccess(0, answer));
    }
}
