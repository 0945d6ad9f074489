/*
 * Has one method; the new location comes wrapped in an IObjectWrapper rather than as a Location.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder callback for a new own location, which arrives wrapped.
 */
public interface OnMyLocationChangeListener extends IInterface {

    void onMyLocationChange(IObjectWrapper location) throws RemoteException;
}
