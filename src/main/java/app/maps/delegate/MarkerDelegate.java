/*
 * Remote operations on a marker: equality and hashing, plus getting and setting its position and
 * visibility, each able to throw RemoteException.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerDelegate extends IInterface {
    boolean remoteEquals(MarkerDelegate other) throws RemoteException;

    int remoteHashCode() throws RemoteException;

    void setPosition(LatLng position) throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;
}
