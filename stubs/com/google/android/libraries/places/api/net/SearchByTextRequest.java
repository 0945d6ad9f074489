// Stand-in for the Google Places SDK (com.google.android.libraries.places.api.net): a text search for places.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class SearchByTextRequest {
    final String textQuery;
    final List<Place.Field> placeFields;
    final int maxResultCount;

    private SearchByTextRequest(Builder builder) {
        this.textQuery = builder.textQuery;
        this.placeFields = builder.placeFields;
        this.maxResultCount = builder.maxResultCount;
    }

    public static Builder builder(String textQuery, List<Place.Field> placeFields) {
        return new Builder(textQuery, placeFields);
    }

    public static final class Builder {
        private final String textQuery;
        private final List<Place.Field> placeFields;
        private int maxResultCount = 20;

        private Builder(String textQuery, List<Place.Field> placeFields) {
            this.textQuery = textQuery;
            this.placeFields = placeFields;
        }

        public Builder setMaxResultCount(int maxResultCount) {
            this.maxResultCount = maxResultCount;
            return this;
        }

        public SearchByTextRequest build() {
            return new SearchByTextRequest(this);
        }
    }
}
