// Stand-in for the Google Maps SDK (com.google.android.gms.maps): how a new Street View panorama
// starts. The app's panorama delegate parcels it and sets no option, so the parcel holds nothing.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It has no CREATOR, so, unlike the SDK's class, it cannot be read back from a parcel.
 */
public final class StreetViewPanoramaOptions implements Parcelable {
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
