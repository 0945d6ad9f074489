/*
 * Resolves a binder to a CircleDelegate, returning the in-process object when its local interface
 * matches and a CircleDelegateProxy otherwise; a null binder yields null.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CircleDelegateStub extends BinderStub implements CircleDelegate {
    public static CircleDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
            return iface instanceof CircleDelegate ? (CircleDelegate) iface : new CircleDelegateProxy(binder);
        }
    }

    protected CircleDelegateStub() {
        // Attaches this stub under the same descriptor its proxy writes.
        super("com.google.android.gms.maps.model.internal.ICircleDelegate");
    }
}
