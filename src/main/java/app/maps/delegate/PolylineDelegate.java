/*
 * Remote equality and hash calls on a polyline, each able to throw RemoteException.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface PolylineDelegate extends IInterface {
    boolean remoteEquals(PolylineDelegate other) throws RemoteException;

    int remoteHashCode() throws RemoteException;
}
