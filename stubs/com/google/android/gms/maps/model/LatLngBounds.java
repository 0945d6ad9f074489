// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): a box given by its south-west and north-east corners. Parcelled as southwest, northeast.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import standin.map.MapSurface;

public final class LatLngBounds implements Parcelable {
    public final LatLng southwest;
    public final LatLng northeast;

    /** Throws IllegalArgumentException when the south-west corner lies north of the north-east one. */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return MapSurface.contains(southwest.latitude, southwest.longitude, northeast.latitude, northeast.longitude,
                point.latitude, point.longitude);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        southwest.writeToParcel(out, flags);
        northeast.writeToParcel(out, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
