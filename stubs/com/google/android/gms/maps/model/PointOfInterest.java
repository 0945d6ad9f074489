// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): a tapped place of the map. Parcelled as latLng, name.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PointOfInterest implements Parcelable {
    public static final Creator<PointOfInterest> CREATOR = new Creator<PointOfInterest>() {
        @Override
        public PointOfInterest createFromParcel(Parcel in) {
            return new PointOfInterest(LatLng.CREATOR.createFromParcel(in), in.readString());
        }

        @Override
        public PointOfInterest[] newArray(int size) {
            return new PointOfInterest[size];
        }
    };

    /**
     * The SDK's class also carries a placeId, which has no counterpart here.
     */
    public final LatLng latLng;
    public final String name;

    public PointOfInterest(LatLng latLng, String name) {
        this.latLng = latLng;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        latLng.writeToParcel(out, flags);
        out.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return name + " " + latLng;
    }
}
