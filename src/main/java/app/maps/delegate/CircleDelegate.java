/*
 * Remote equality and hash calls on a circle, each able to throw RemoteException.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface CircleDelegate extends IInterface {
    boolean remoteEquals(CircleDelegate other) throws RemoteException;

    int remoteHashCode() throws RemoteException;
}
