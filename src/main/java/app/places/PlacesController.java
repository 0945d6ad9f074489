/*
 * Answers address lookups for a coordinate by asking the Places API for the nearest place and
 * delivering an AddressResult through the query. The client exists between onStart, which creates
 * it once, and onStop, which drops it, so onQuery needs a prior onStart. Both listeners drop the
 * result when the query or this task has been canceled.
 */
package app.places;

import androidx.annotation.NonNull;

import app.util.AppContext;
import app.util.NetworkUtils;
import app.util.ProcessUtils;
import com.google.android.libraries.places.api.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.SearchNearbyRequest;
import app.request.AddressQuery;
import app.result.AddressResult;
import app.location.BaseLocationTask;

import java.util.Arrays;
import java.util.List;

public class PlacesController extends BaseLocationTask {
    /**
     * Only name and address are requested, the two values copied into the result.
     */
    private static final List<Place.Field> PLACE_FIELDS = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS);
    private PlacesClient placesClient;

    {
        // This instance initializer runs on every construction, before any lifecycle call, so the
        // Places SDK is set up before onStart creates a client.
        Places.initialize(ProcessUtils.getApplication(), "YOUR_PLACES_API_KEY");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps an existing client across repeated onStart calls.
        if (this.placesClient == null) {
            this.placesClient = Places.createClient(ProcessUtils.getApplication());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.placesClient != null) {
            this.placesClient = null;
        }
    }

    @Override
    public void onQuery(@NonNull AddressQuery query) {

        // The nearest place within 1000 m stands for the point's address; with none, the answer
        // is found but empty.
        SearchNearbyRequest request = SearchNearbyRequest.builder(
                CircularBounds.newInstance(new LatLng(query.latitude, query.longitude), 1000), PLACE_FIELDS)
                .setMaxResultCount(1)
                .build();
        placesClient.searchNearby(request)
                .addOnSuccessListener(response -> {
                    // A canceled query gets nothing delivered, not even a failure.
                    if (query.isCanceled() || isCanceled()) {
                        return;
                    }
                    AddressResult result = new AddressResult(query.mapName, query.latitude, query.longitude);
                    List<Place> places = response.getPlaces();
                    // With no places, name and address stay as the AddressResult constructor left
                    // them.
                    if (places != null && !places.isEmpty()) {
                        result.name = places.get(0).getName();
                        result.address = places.get(0).getAddress();
                    }
                    // State 0 marks a finished lookup, whether or not a place was found.
                    result.state = 0;
                    query.deliver(result);
                })
                .addOnFailureListener(e -> {
                    if (query.isCanceled() || isCanceled()) {
                        return;
                    }
                    AddressResult result = new AddressResult(query.mapName, query.latitude, query.longitude);
                    // Offline is told apart from a failing service, as the other geocoders do.
                    result.state = NetworkUtils.isNetworkAvailable(AppContext.getContext()) ? 10 : 1;
                    query.deliver(result);
                });
    }
}
