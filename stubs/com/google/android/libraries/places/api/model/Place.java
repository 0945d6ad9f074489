// Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model): a place; only the fields that were asked for are filled.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place {
    public enum Field {
        NAME, ADDRESS, LAT_LNG, PHONE_NUMBER
    }

    private final String name;
    private final String address;
    private final LatLng latLng;

    /** Builds the answer for one place of the stand-ins' list. */
    public Place(standin.map.Place place, List<Field> fields) {
        this.name = fields.contains(Field.NAME) ? place.name : null;
        this.address = fields.contains(Field.ADDRESS) ? place.fullAddress() : null;
        this.latLng = fields.contains(Field.LAT_LNG) ? new LatLng(place.lat, place.lng) : null;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** The listed places have no phone numbers. */
    public String getPhoneNumber() {
        return null;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + ", latLng=" + latLng + "}";
    }
}
