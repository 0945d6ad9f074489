/*
 * Exposes one Binder call that returns a VisibleRegion as a parcelable model object.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.VisibleRegion;

public interface VisibleRegionDelegate extends IInterface
{

    public abstract VisibleRegion getVisibleRegion() throws RemoteException;
}
