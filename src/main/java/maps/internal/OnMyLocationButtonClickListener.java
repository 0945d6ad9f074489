/*
 * Binder listener for my-location button clicks; the callback returns a boolean.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnMyLocationButtonClickListener extends IInterface {

	boolean onMyLocationButtonClick() throws RemoteException;

}
