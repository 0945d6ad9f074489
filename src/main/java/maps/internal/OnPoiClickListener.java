/*
 * Callback interface through which a click on a point of interest is reported, carrying its
 * PointOfInterest.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.PointOfInterest;

public interface OnPoiClickListener extends IInterface
{

    public abstract void onPoiClick(PointOfInterest pointOfInterest) throws RemoteException;
}
