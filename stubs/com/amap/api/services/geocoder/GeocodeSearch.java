// Stand-in for the AMap search SDK (com.amap.api.services.geocoder): reverse geocoding from the stand-ins' place list, answered on the main thread with
// code 1000 (success). The address parts are the nearest place's; the places within the query's
// radius are the nearby POIs, and the building when the nearest one is among them.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

import standin.map.Async;
import standin.map.Place;
import standin.map.PlaceList;

public class GeocodeSearch {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint at = query.getPoint();
        double[] wgs = PlaceList.toWgs(at.getLatitude(), at.getLongitude(), true);
        RegeocodeAddress address = new RegeocodeAddress();
        address.pois = new ArrayList<>();
        for (Place place : PlaceList.within(at.getLatitude(), at.getLongitude(), true, query.getRadius())) {
            address.pois.add(new PoiItem(place.name, place.address, place.city, (int) place.distanceTo(wgs[0], wgs[1])));
        }
        Place nearest = PlaceList.nearest(at.getLatitude(), at.getLongitude(), true);
        address.province = nearest.province;
        address.city = nearest.city;
        address.formatAddress = nearest.fullAddress();
        address.building = address.pois.isEmpty() ? "" : nearest.name;
        address.streetNumber = new StreetNumber();
        address.streetNumber.street = nearest.address;
        // The house number is always empty here, where the SDK gives the street address's number.
        address.streetNumber.number = "";
        address.streetNumber.distance = (float) nearest.distanceTo(wgs[0], wgs[1]);
        double bearing = Math.toDegrees(Math.atan2((wgs[1] - nearest.lng) * Math.cos(Math.toRadians(nearest.lat)), wgs[0] - nearest.lat));
        address.streetNumber.direction = DIRECTIONS[(int) Math.round((bearing + 360) / 45) % 8];
        RegeocodeResult result = new RegeocodeResult(query, address);
        // As in the SDK, the reply goes to the listener set when it arrives.
        Async.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
