/*
 * Turns a raw binder into a BitmapDescriptorFactoryDelegate: null stays null, an in-process object
 * of the right type is returned directly, and any other binder is wrapped in a proxy that makes
 * transactions.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryDelegateStub extends BinderStub implements BitmapDescriptorFactoryDelegate {
    public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            return iface instanceof BitmapDescriptorFactoryDelegate ? (BitmapDescriptorFactoryDelegate) iface : new BitmapDescriptorFactoryDelegateProxy(binder);
        }
    }

    protected BitmapDescriptorFactoryDelegateStub() {
        // Registers the same descriptor the proxy writes as its request token.
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
