/*
 * A singleton that runs Places text searches for a keyword and returns at most ten places to a
 * ResultCallback. The Places SDK is initialised and its client created on the first search, then
 * reused. Each search takes a fresh sequence number. The success and failure listeners deliver
 * only while that number is still current, so newer searches and cancel drop older replies.
 */
package service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.SearchByTextRequest;

import java.util.Arrays;
import java.util.List;

import app.common.SingletonHolder;
import app.util.AppContext;
import top.peldera.map.ui.search.SearchLayer;
import top.peldera.moloc.R;
import top.peldera.moloc.base.ResultCallback;

/**
 * Place search of the GOOGLE map through Places. Runs on the main thread.
 */
public class GmapService implements SearchLayer.Presenter<List<Place>> {

    /**
     * Only these fields are requested, so other Place getters return null on the results.
     */
    private static final List<Place.Field> PLACE_FIELDS =
            Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.PHONE_NUMBER, Place.Field.LAT_LNG);

    private static final SingletonHolder<GmapService> instance = new SingletonHolder<GmapService>() {
        @Override
        protected GmapService create() {
            return new GmapService();
        }
    };

    private PlacesClient client;
    /**
     * Shared by search and cancel; a reply is delivered only when its captured tag still equals
     * this value.
     */
    private int sequence;

    public static GmapService getInstance() {
        return instance.get();
    }

    private PlacesClient getClient() {
        // Places.initialize runs only here, with the API key from resources, before the first
        // client exists.
        if (client == null) {
            Context context = AppContext.getContext();
            Places.initialize(context, context.getString(R.string.google_maps_key));
            client = Places.createClient(context);
        }
        return client;
    }

    @Override
    public void search(@NonNull String keyword, @NonNull final ResultCallback<List<Place>> callback) {
        final int seq = ++sequence;
        SearchByTextRequest.Builder request = SearchByTextRequest.builder(keyword, PLACE_FIELDS).setMaxResultCount(10);
        getClient().searchByText(request.build())
                .addOnSuccessListener(response -> {
                    if (seq == sequence) {
                        // Success always maps to code 0, even for an empty place list.
                        callback.onResult(0, response.getPlaces());
                    }
                })
                .addOnFailureListener(e -> {
                    if (seq == sequence) {
                        // Every failure collapses to 999 with null data; the exception itself is
                        // not passed on.
                        callback.onResult(999, null);
                    }
                });
    }

    @Override
    public void cancel() {
        // Makes any search still in flight stale, so its listeners call nothing.
        sequence++;
    }
}
