/*
 * Remote hash and equality calls on an indoor building, each able to throw RemoteException.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface IndoorBuildingDelegate extends IInterface {
    int remoteHashCode() throws RemoteException;

    boolean remoteEquals(IndoorBuildingDelegate other) throws RemoteException;
}
