// Stand-in for the Google Maps SDK (com.google.android.gms.maps): how a new map starts. Parcelled as
// map type, then the camera after a 0/1 flag.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions implements Parcelable {
    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            GoogleMapOptions options = new GoogleMapOptions().mapType(in.readInt());
            return in.readInt() == 0 ? options : options.camera(CameraPosition.CREATOR.createFromParcel(in));
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };

    private int mapType = 1;
    private CameraPosition camera;

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mapType);
        out.writeInt(camera == null ? 0 : 1);
        if (camera != null) {
            camera.writeToParcel(out, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
