/*
 * Binder interface that builds camera updates, each returned as an IObjectWrapper, from a target
 * point, from bounds plus padding, or from a complete camera position.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateFactoryDelegate extends IInterface {

	IObjectWrapper newLatLng(LatLng latLng) throws RemoteException;

	IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;

	IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

}
