/*
 * Resolves a binder to a PolygonDelegate, preferring the in-process object when the local
 * interface matches and falling back to a PolygonDelegateProxy; null gives null.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolygonDelegateStub extends BinderStub implements PolygonDelegate {
    public static PolygonDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
            return iface instanceof PolygonDelegate ? (PolygonDelegate) iface : new PolygonDelegateProxy(binder);
        }
    }

    protected PolygonDelegateStub() {
        // Uses the same descriptor as the proxy's request token.
        super("com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }
}
