// Stand-in for the Google Places SDK (com.google.android.libraries.places.api.net): text and nearby search over the stand-ins' place list (name match; nearest first
// within the circle), answered through a Task on the main thread.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

import standin.map.Async;
import standin.map.PlaceList;

public final class PlacesClient {
    public Task<SearchByTextResponse> searchByText(SearchByTextRequest request) {
        List<Place> places = new ArrayList<>();
        for (standin.map.Place p : PlaceList.search(request.textQuery, request.maxResultCount)) {
            places.add(new Place(p, request.placeFields));
        }
        return answer(new SearchByTextResponse(places));
    }

    public Task<SearchNearbyResponse> searchNearby(SearchNearbyRequest request) {
        LatLng c = request.bounds.getCenter();
        List<Place> places = new ArrayList<>();
        for (standin.map.Place p : PlaceList.within(c.latitude, c.longitude, false, request.bounds.getRadius())) {
            if (places.size() == request.maxResultCount) {
                break;
            }
            places.add(new Place(p, request.placeFields));
        }
        return answer(new SearchNearbyResponse(places));
    }

    /**
     * The task here always succeeds; the SDK's tasks can also fail, with an ApiException.
     */
    private static <T> Task<T> answer(T response) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Async.post(() -> source.setResult(response));
        return source.getTask();
    }
}
