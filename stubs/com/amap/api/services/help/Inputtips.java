// Stand-in for the AMap search SDK (com.amap.api.services.help): input tips from the stand-ins' place list (name match), answered on the main thread with
// code 1000 (success).
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.map.Async;
import standin.map.Place;
import standin.map.PlaceList;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        // Only the keyword is matched, at most 10 places; the SDK also weighs the query's city and
        // location.
        for (Place place : PlaceList.search(query.getKeyword(), 10)) {
            Tip tip = new Tip();
            tip.name = place.name;
            tip.address = place.address;
            tip.district = place.province + place.city + place.district;
            tip.point = new LatLonPoint(place.latitude(true), place.longitude(true));
            tips.add(tip);
        }
        InputtipsListener target = listener;
        Async.post(() -> {
            if (target != null) {
                target.onGetInputtips(tips, 1000);
            }
        });
    }
}
