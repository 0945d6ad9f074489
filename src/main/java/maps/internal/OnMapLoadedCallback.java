/*
 * Binder callback told when the map has loaded, receiving one wrapped object.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface OnMapLoadedCallback extends IInterface {

	void onMapLoaded(IObjectWrapper object) throws RemoteException;

}
