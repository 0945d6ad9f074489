/*
 * Resolves a binder to a MarkerDelegate: null yields null, a matching in-process object is
 * returned as is, and any other binder gets a MarkerDelegateProxy.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
            return iface instanceof MarkerDelegate ? (MarkerDelegate) iface : new MarkerDelegateProxy(binder);
        }
    }

    protected MarkerDelegateStub() {
        // Attaches this stub under the descriptor its proxy uses.
        super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }
}
