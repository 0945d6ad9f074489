// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): how a new marker looks and where it stands. Parcelled as position (after a 0/1 flag), anchor u,
// anchor v; the icon stays out of the parcel.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions();
            if (in.readInt() != 0) {
                options.position(LatLng.CREATOR.createFromParcel(in));
            }
            return options.anchor(in.readFloat(), in.readFloat());
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    LatLng position;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(position == null ? 0 : 1);
        if (position != null) {
            position.writeToParcel(out, flags);
        }
        out.writeFloat(anchorU);
        out.writeFloat(anchorV);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
