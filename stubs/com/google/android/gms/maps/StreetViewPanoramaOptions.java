// Stand-in for the Google Maps SDK (com.google.android.gms.maps): how a new Street View panorama
// starts. Parcelled as panorama id, then the position after a 0/1 flag.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class StreetViewPanoramaOptions implements Parcelable {
    public static final Creator<StreetViewPanoramaOptions> CREATOR = new Creator<StreetViewPanoramaOptions>() {
        @Override
        public StreetViewPanoramaOptions createFromParcel(Parcel in) {
            StreetViewPanoramaOptions options = new StreetViewPanoramaOptions().panoramaId(in.readString());
            return in.readInt() == 0 ? options : options.position(LatLng.CREATOR.createFromParcel(in));
        }

        @Override
        public StreetViewPanoramaOptions[] newArray(int size) {
            return new StreetViewPanoramaOptions[size];
        }
    };

    private String panoramaId;
    private LatLng position;

    public StreetViewPanoramaOptions panoramaId(String panoramaId) {
        this.panoramaId = panoramaId;
        return this;
    }

    public StreetViewPanoramaOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public String getPanoramaId() {
        return panoramaId;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(panoramaId);
        out.writeInt(position == null ? 0 : 1);
        if (position != null) {
            position.writeToParcel(out, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
