/*
 * Declares Binder-facing registrations for map and panorama events. Each setter hands the remote
 * side a listener whose callbacks report map clicks, panorama long clicks, info window clicks or
 * camera moves.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapEventRegistry extends IInterface
{

    public abstract void setOnPanoramaLongClickListener(OnPanoramaLongClickListener onPanoramaLongClickListener) throws RemoteException;

    public abstract void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException;

    public abstract void setOnInfoWindowClickListener(OnInfoWindowClickListener onInfoWindowClickListener) throws RemoteException;

    public abstract void setOnCameraMoveListener(OnCameraMoveListener onCameraMoveListener) throws RemoteException;

}
