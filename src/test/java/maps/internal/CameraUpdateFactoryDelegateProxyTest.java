package maps.internal;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.maps.delegate.ParcelUtils;

@RunWith(RobolectricTestRunner.class)
public class CameraUpdateFactoryDelegateProxyTest {
    /** The remote factory: reads each request back and answers with the wrapped request. */
    private static final class RemoteFactory extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            Object update;
            switch (code) {
                case 7:
                    update = ParcelUtils.readParcelable(data, CameraPosition.CREATOR);
                    break;
                case 8:
                    update = ParcelUtils.readParcelable(data, LatLng.CREATOR);
                    break;
                case 10:
                    LatLngBounds bounds = ParcelUtils.readParcelable(data, LatLngBounds.CREATOR);
                    update = new Object[]{bounds.southwest, bounds.northeast, data.readInt()};
                    break;
                default:
                    return false;
            }
            reply.writeNoException();
            reply.writeStrongBinder(ObjectWrapper.wrap(update).asBinder());
            return true;
        }
    }

    @Test
    public void eachFactoryCallSendsItsArgumentsUnderItsCode() throws Exception {
        CameraUpdateFactoryDelegate factory = new CameraUpdateFactoryDelegateProxy(new RemoteFactory());
        LatLng sw = new LatLng(31.19, 121.42);
        LatLng ne = new LatLng(31.26, 121.52);

        assertEquals(sw, ObjectWrapper.unwrap(factory.newLatLng(sw)));

        CameraPosition position = ObjectWrapper.unwrap(factory.newCameraPosition(new CameraPosition(ne, 15f, 30f, 90f)));
        assertEquals(ne, position.target);
        assertEquals(15f, position.zoom, 0f);
        assertEquals(30f, position.tilt, 0f);
        assertEquals(90f, position.bearing, 0f);

        IObjectWrapper wrapper = factory.newLatLngBounds(new LatLngBounds(sw, ne), 24);
        Object[] sent = ObjectWrapper.unwrap(wrapper);
        assertEquals(sw, sent[0]);
        assertEquals(ne, sent[1]);
        assertEquals(24, sent[2]);
    }
}
