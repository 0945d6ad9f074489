// Stand-in for the Google Places SDK (com.google.android.libraries.places.api.net): a search for the places within a circle, nearest first.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/**
 * No rank preference can be set and the answer comes nearest first, while the SDK ranks by
 * popularity unless asked to rank by distance.
 */
public final class SearchNearbyRequest {
    final CircularBounds bounds;
    final List<Place.Field> placeFields;
    final int maxResultCount;

    private SearchNearbyRequest(Builder builder) {
        this.bounds = builder.bounds;
        this.placeFields = builder.placeFields;
        this.maxResultCount = builder.maxResultCount;
    }

    public static Builder builder(CircularBounds bounds, List<Place.Field> placeFields) {
        return new Builder(bounds, placeFields);
    }

    public static final class Builder {
        private final CircularBounds bounds;
        private final List<Place.Field> placeFields;
        private int maxResultCount = 20;

        private Builder(CircularBounds bounds, List<Place.Field> placeFields) {
            this.bounds = bounds;
            this.placeFields = placeFields;
        }

        public Builder setMaxResultCount(int maxResultCount) {
            this.maxResultCount = maxResultCount;
            return this;
        }

        public SearchNearbyRequest build() {
            return new SearchNearbyRequest(this);
        }
    }
}
