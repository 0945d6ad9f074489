/*
 * Lets a caller switch map UI controls and gestures on or off through Binder, with one boolean
 * setter each. The controls are the compass, the my-location button and the zoom controls; the
 * gestures are zoom, scroll, tilt and rotate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface UiSettingsDelegate extends IInterface
{
    /**
     * Interface members are implicitly public, so these declarations have public access.
     */
    abstract void setCompassEnabled(boolean compassEnabled) throws RemoteException;
    
    abstract void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) throws RemoteException;
    
    abstract void setZoomGesturesEnabled(boolean zoomGesturesEnabled) throws RemoteException;
    
    abstract void setScrollGesturesEnabled(boolean scrollGesturesEnabled) throws RemoteException;
    
    abstract void setTiltGesturesEnabled(boolean tiltGesturesEnabled) throws RemoteException;
    
    abstract void setRotateGesturesEnabled(boolean rotateGesturesEnabled) throws RemoteException;
    
    abstract void setZoomControlsEnabled(boolean zoomControlsEnabled) throws RemoteException;
}
