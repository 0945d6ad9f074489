/*
 * Binder interface through which a hosting view forwards its creation, lifecycle and state-saving
 * calls to a remote map view, and asks for the map asynchronously through a ready callback.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public interface MapViewDelegate extends IInterface {

	void getMapAsync(OnMapReadyCallback callback) throws RemoteException;

	/**
	 * Inflater and container cross the binder wrapped as IObjectWrapper, and the created view
	 * comes back wrapped the same way.
	 */
	IObjectWrapper onCreateView(IObjectWrapper layoutInflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

	void onCreate(Bundle savedInstanceState) throws RemoteException;

	void onStart() throws RemoteException;

	void onStop() throws RemoteException;

	void onResume() throws RemoteException;

	void onDestroyView() throws RemoteException;

	void onDestroy() throws RemoteException;

	void onLowMemory() throws RemoteException;

	void onPause() throws RemoteException;

	void onSaveInstanceState(Bundle outState) throws RemoteException;

	void onInflate(IObjectWrapper mapObject, GoogleMapOptions options, Bundle extras) throws RemoteException;

}
