/*
 * Maps a binder to a PolylineDelegate: null stays null, a matching local object is used without a
 * proxy, and any other binder is wrapped in PolylineDelegateProxy.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolylineDelegateStub extends BinderStub implements PolylineDelegate {
    public static PolylineDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
            return iface instanceof PolylineDelegate ? (PolylineDelegate) iface : new PolylineDelegateProxy(binder);
        }
    }

    protected PolylineDelegateStub() {
        // Registers the descriptor its proxy writes.
        super("com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }
}
