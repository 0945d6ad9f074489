/*
 * Checks the hand-written binder layer for map delegates. RemoteMarker plays the far side of a
 * marker: it checks the interface token, writes a no-exception header and answers a fixed set of
 * transaction codes. The first test sends every proxy call across this binder and reads back what
 * the remote stored. The second shows that asInterface returns a stub from this process itself
 * instead of a proxy.
 */
package app.maps.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerDelegateProxyTest {
    /** The remote marker: answers IMarkerDelegate's codes the way the proxy's comment numbers them. */
    private static final class RemoteMarker extends Binder {
        /**
         * The position and visibility stored by the setter transactions, read back by the getters,
         * so every round trip passes through the binder.
         */
        LatLng position;
        boolean visible = true;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws when the proxy wrote a different interface token, so a mislabelled call fails
            // instead of being answered.
            data.enforceInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
            // Every reply starts with the no-exception header, even for setters that write nothing
            // else, because the proxy reads that header first.
            reply.writeNoException();
            switch (code) {
                case 3:
                    // Code 3 stores a typed object that may be null, which is why
                    // setPosition(null) later reads back as null.
                    position = ParcelUtils.readTypedObject(data, LatLng.CREATOR);
                    return true;
                case 4:
                    ParcelUtils.writeTypedObject(reply, position);
                    return true;
                case 14:
                    visible = ParcelUtils.readBoolean(data);
                    return true;
                case 15:
                    ParcelUtils.writeBoolean(reply, visible);
                    return true;
                case 16:
                    // Code 16 answers true only when the binder sent is this remote itself.
                    ParcelUtils.writeBoolean(reply, data.readStrongBinder() == this);
                    return true;
                case 17:
                    reply.writeInt(42);
                    return true;
                // An unknown code returns false, so a proxy that uses a different number gets no
                // answer.
                default:
                    return false;
            }
        }
    }

    @Test
    public void proxyCallsCrossTheBinderInTheProtocolsOrder() throws Exception {
        RemoteMarker remote = new RemoteMarker();
        // RemoteMarker attaches no local interface, so asInterface has to return a proxy that goes
        // through onTransact.
        MarkerDelegate marker = MarkerDelegateStub.asInterface(remote);

        marker.setPosition(new LatLng(31.2397, 121.4998));
        assertEquals("lat/lng: (31.2397,121.4998)", remote.position.toString());
        assertEquals("lat/lng: (31.2397,121.4998)", marker.getPosition().toString());

        marker.setVisible(false);
        assertFalse(remote.visible);
        assertFalse(marker.isVisible());

        // The proxy sends its remote binder, which is this RemoteMarker, so code 16 finds itself
        // and returns true.
        assertTrue(marker.remoteEquals(marker));
        // 42 is only the value code 17 writes, proving that remoteHashCode asks the remote and
        // does not hash locally.
        assertEquals(42, marker.remoteHashCode());

        marker.setPosition(null);
        assertNull(marker.getPosition());
    }

    /** A stub in this process is registered under its descriptor, so the lookup finds the object itself. */
    @Test
    public void aLocalStubIsFoundAsItself() {
        CircleDelegateStub circle = new CircleDelegateStub() {
            @Override
            public boolean remoteEquals(CircleDelegate other) {
                return other == this;
            }

            @Override
            public int remoteHashCode() {
                return 7;
            }
        };
        BitmapDescriptorFactoryDelegateStub factory = new BitmapDescriptorFactoryDelegateStub() {
            @Override
            public IObjectWrapper fromResourceId(int resourceId) {
                return null;
            }
        };
        // The same object comes back, with no proxy between, so calls on it never go through a
        // transaction.
        assertSame(circle, CircleDelegateStub.asInterface(circle));
        assertSame(factory, BitmapDescriptorFactoryDelegateStub.asInterface(factory));
    }
}
