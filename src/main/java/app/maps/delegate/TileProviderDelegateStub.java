/*
 * Resolves a binder to a TileProviderDelegate: null yields null, a local object of that type is
 * returned directly, and any other binder is wrapped in TileProviderDelegateProxy.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class TileProviderDelegateStub extends BinderStub implements TileProviderDelegate {
    public static TileProviderDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            return iface instanceof TileProviderDelegate ? (TileProviderDelegate) iface : new TileProviderDelegateProxy(binder);
        }
    }

    protected TileProviderDelegateStub() {
        // Registers the descriptor its proxy writes.
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }
}
