/*
 * Tests the binder dispatch of OnPoiClickListenerStub using hand-built Parcels. transact writes
 * the interface token and the POI, calls the stub's binder with a code, and reads any exception
 * from the reply when the call was handled. Code 1 should decode the POI and call onPoiClick,
 * while other codes should report that they were not handled.
 */
package maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.maps.delegate.ParcelUtils;

@RunWith(RobolectricTestRunner.class)
public class OnPoiClickListenerStubTest {
    /**
     * onPoiClick sets this field; one test presets it so that a callback with null can be told
     * apart from no callback.
     */
    private PointOfInterest clicked;

    private final OnPoiClickListenerStub stub = new OnPoiClickListenerStub() {
        @Override
        public void onPoiClick(PointOfInterest poi) {
            clicked = poi;
        }
    };

    private boolean transact(int code, PointOfInterest poi) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // This follows the AIDL layout, in which the interface token comes before the arguments.
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnPoiClickListener");
        ParcelUtils.writeParcelable(data, poi);
        boolean handled = stub.asBinder().transact(code, data, reply, 0);
        if (handled) {
            // readException rethrows any failure the stub wrote into the reply; it is read only
            // when the code was handled.
            reply.readException();
        }
        // Parcels come from a pool and are returned to it with recycle.
        data.recycle();
        reply.recycle();
        return handled;
    }

    @Test
    public void transactionOneCallsBackWithThePoiReadBack() throws Exception {
        transact(1, new PointOfInterest(new LatLng(48.8584, 2.2945), "Eiffel Tower"));

        // The LatLng text shows that both coordinates came through the parcel round trip
        // unchanged.
        assertEquals("lat/lng: (48.8584,2.2945)", clicked.latLng.toString());
        assertEquals("Eiffel Tower", clicked.name);
    }

    @Test
    public void nullPoiAndUnknownCodes() throws Exception {
        // The field is preset to a non-null value, so null afterwards proves that onPoiClick ran
        // with a null POI.
        clicked = new PointOfInterest(new LatLng(0, 0), "");
        transact(1, null);
        assertNull(clicked);

        // An unknown code makes transact return false.
        assertFalse(transact(2, null));
    }
}
