/*
 * Carries three drag notifications, each passing the dragged marker's delegate; every call can
 * fail with RemoteException across the binder.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.delegate.MarkerDelegate;

/**
 * Binder callback for marker drags; transactions 1, 2 and 3 carry the dragged marker.
 */
public interface OnMarkerDragListener extends IInterface {

    void onMarkerDragStart(MarkerDelegate marker) throws RemoteException;

    void onMarkerDrag(MarkerDelegate marker) throws RemoteException;

    void onMarkerDragEnd(MarkerDelegate marker) throws RemoteException;
}
