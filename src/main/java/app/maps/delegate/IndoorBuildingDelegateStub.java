/*
 * Returns the in-process IndoorBuildingDelegate when the binder's local interface has that type,
 * otherwise an IndoorBuildingDelegateProxy over the binder; null maps to null.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class IndoorBuildingDelegateStub extends BinderStub implements IndoorBuildingDelegate {
    public static IndoorBuildingDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
            return iface instanceof IndoorBuildingDelegate ? (IndoorBuildingDelegate) iface : new IndoorBuildingDelegateProxy(binder);
        }
    }

    protected IndoorBuildingDelegateStub() {
        // Registers under the descriptor the proxy stamps on each request, so enforceInterface
        // accepts them.
        super("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }
}
