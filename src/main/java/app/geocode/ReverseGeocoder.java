/*
 * Turns an AddressQuery's coordinates into an AddressResult with AMap reverse geocoding. onQuery
 * builds a RegeocodeQuery, installs a listener and starts the asynchronous search. The listener
 * drops stale or cancelled replies, maps the reply code to a state, lets fillAddress take names
 * from a very near POI or from the address parts, and returns the result through the query's
 * deliver. The GeocodeSearch instance lives between init and release.
 */
package app.geocode;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

import app.request.AddressQuery;
import app.result.AddressResult;
import app.location.BaseLocationTask;
import app.util.ProcessUtils;

/**
 * Reverse geocodes through AMap's GeocodeSearch. init() must run before onQuery(), because
 * geocodeSearch is only created there and release() sets it back to null.
 */
public class ReverseGeocoder extends BaseLocationTask {

    private GeocodeSearch geocodeSearch;


    @Override
    public void onQuery(@NonNull final AddressQuery addressQuery) {
        // Searches within a radius of 1000 around the point, using the "autonavi" coordinate type
        // for the latitude and longitude.
        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(
                        addressQuery.latitude,
                        addressQuery.longitude
                ), 1000,
                "autonavi"
        );
        // Each call installs a new listener on the shared search object, and that listener holds
        // this call's query; a late reply to an earlier query reaches it too and is dropped.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // A null result passes this check, so a null reply is still delivered; with code
                // 1000, fillAddress then leaves the address fields empty.
                if (result != null && result.getRegeocodeQuery() != query) {
                    return;
                }

                // Checks both the query's own cancel flag and the task's. A cancelled result is
                // dropped, and deliver is never called for it.
                if (addressQuery.isCanceled() || isCanceled()) {
                    Log.d("mc-map", "doGeo2address: has cancel...");
                    return;
                }

                final AddressResult addressResult = new AddressResult(addressQuery.mapName,
                        addressQuery.latitude, addressQuery.longitude);
                // Only code 1000 fills the address fields. Codes 1804, 1806 and 1900 become
                // state 1, and any other code becomes 10. The raw code is still kept in code.
                if (code == 1000) {
                    addressResult.state = 0;
                    fillAddress(addressQuery, addressResult, result);
                } else  if (code == 1804 || code == 1806 || code == 1900) {
                    addressResult.state = 1;
                } else {
                    addressResult.state = 10;
                }
                addressResult.code = code;

                addressQuery.deliver(addressResult);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {

            }
        });

        // Returns at once; the listener above runs when AMap replies.
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void fillAddress(@NonNull AddressQuery query, @NonNull AddressResult result,
                             @NonNull RegeocodeResult regeocode) {
        // Guards against a null reply even though the parameter is marked non-null, leaving the
        // result's address fields unset.
        if (regeocode == null || regeocode.getRegeocodeAddress() == null) {
            return;
        }

        RegeocodeAddress address = regeocode.getRegeocodeAddress();
        if (address.getPois() != null && address.getPois().size() > 0) {
            // A first POI closer than 10 supplies the city, name and detail, and the early return
            // leaves result.address unset.
            if (address.getPois().get(0).getDistance() < 10) {
                PoiItem poiItem = address.getPois().get(0);
                result.city = poiItem.getCityName();
                result.name = poiItem.getTitle();
                result.detail = poiItem.getSnippet();
                return;
            }
        }

        // Otherwise the building becomes the name and the formatted address becomes the address.
        result.city = address.getCity();
        result.name = address.getBuilding();
        result.address = address.getFormatAddress();

        StreetNumber sn = address.getStreetNumber();
        if (sn != null && !TextUtils.isEmpty(sn.getStreet())) {
            // Joins the street, number, direction and rounded-down distance with no separators:
            // street X, number 12, direction east and distance 35.7 give X12east35米. A missing
            // street leaves detail unset.
            StringBuilder sb = new StringBuilder(sn.getStreet());
            if (!TextUtils.isEmpty(sn.getNumber())) {
                sb.append(sn.getNumber());
            }
            if (!TextUtils.isEmpty(sn.getDirection())) {
                sb.append(sn.getDirection());
            }
            // Distances below 1 are left out.
            if (sn.getDistance() >= 1) {
                sb.append((int) sn.getDistance()).append("米");
            }
            result.detail = sb.toString();
        }

        // A non-empty building name is kept as it is.
        if (!TextUtils.isEmpty(result.name)) {
            return;
        }

        // Without a building, the name falls back to the whole formatted address, which is trimmed
        // below.
        result.name = address.getFormatAddress();

        // 截取部分地址
        String province = address.getProvince();
        String city = address.getCity();
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(result.name)) {
            // Prefixes are stripped only when the name has more than six characters beyond the
            // province and city lengths: with a 3-character province and city, a 13-character name
            // loses its leading province and then its leading city.
            if (!TextUtils.isEmpty(province) && result.name.length() > province.length() + city.length() + 6) {
                if (result.name.startsWith(province)) {
                    result.name = result.name.substring(province.length());
                }

                if (TextUtils.isEmpty(city)) {
                    return;
                }

                if (result.name.startsWith(city)) {
                    result.name = result.name.substring(city.length());
                }
            }
        }
    }

    @Override
    public void init() {
        super.init();
        if (geocodeSearch == null) {
            // Created once and reused across queries until release.
            geocodeSearch = new GeocodeSearch(ProcessUtils.getApplication());
        }
    }

    @Override
    public void release() {
        super.release();
        if (geocodeSearch != null) {
            // Detaching the listener keeps replies that arrive after release from being delivered.
            geocodeSearch.setOnGeocodeSearchListener(null);
            geocodeSearch = null;
        }
    }

}
