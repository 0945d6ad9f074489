/*
 * Callback interface through which a my-location click is reported, carrying the clicked Location.
 */
package maps.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnMyLocationClickListener extends IInterface
{

    public abstract void onMyLocationClick(Location location) throws RemoteException;
}
