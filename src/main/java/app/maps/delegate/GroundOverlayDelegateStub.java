/*
 * Maps a binder to a GroundOverlayDelegate: null gives null, a local object implementing the
 * interface is used directly, and anything else is wrapped in GroundOverlayDelegateProxy.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GroundOverlayDelegateStub extends BinderStub implements GroundOverlayDelegate {
    public static GroundOverlayDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
            return iface instanceof GroundOverlayDelegate ? (GroundOverlayDelegate) iface : new GroundOverlayDelegateProxy(binder);
        }
    }

    protected GroundOverlayDelegateStub() {
        // Uses the descriptor its proxy writes as the request token.
        super("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }
}
