/*
 * Binder interface for a map instance. Most methods register one listener or callback for a map
 * event, and the rest move the camera, read or change map state, add markers and take snapshots.
 * Every method can throw RemoteException, so callers must handle a failed cross-process call.
 */
package maps.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import app.maps.delegate.MarkerDelegate;

public interface GoogleMapDelegate extends IInterface {

	void setOnMapLongClickListener(OnMapLongClickListener listener) throws RemoteException;

	void setOnPolylineClickListener(OnPolylineClickListener listener) throws RemoteException;

	/**
	 * Takes the camera update as an IObjectWrapper, the same type the CameraUpdateFactoryDelegate
	 * methods return; moveCamera below takes the same argument.
	 */
	void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;

	void setOnPoiClickListener(OnPoiClickListener listener) throws RemoteException;

	void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

	void setOnMarkerClickListener(OnMarkerClickListener listener) throws RemoteException;

	void setOnIndoorBuildingFocusedListener(OnIndoorBuildingFocusedListener listener) throws RemoteException;

	void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) throws RemoteException;

	void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) throws RemoteException;

	void setOnPolygonClickListener(OnPolygonClickListener listener) throws RemoteException;

	void setOnCircleClickListener(OnCircleClickListener listener) throws RemoteException;

	void setOnCameraIdleListener(OnCameraIdleListener listener) throws RemoteException;

	void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) throws RemoteException;

	void setOnMyLocationClickListener(OnMyLocationClickListener listener) throws RemoteException;

	void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) throws RemoteException;

	/**
	 * Unlike the listener setters, this takes a callback whose one method receives an
	 * IObjectWrapper.
	 */
	void setOnMapLoadedCallback(OnMapLoadedCallback callback) throws RemoteException;

	void setOnMarkerDragListener(OnMarkerDragListener listener) throws RemoteException;

	void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) throws RemoteException;

	/**
	 * Returns the added marker as a MarkerDelegate rather than a plain object.
	 */
	MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

	void setInfoWindowAdapter(InfoWindowAdapter adapter) throws RemoteException;

	CameraPosition getCameraPosition() throws RemoteException;

	int getMapType() throws RemoteException;

	float getMaxZoomLevel() throws RemoteException;

	Location getMyLocation() throws RemoteException;

	/**
	 * Projection and UI settings come back as their own delegate interfaces.
	 */
	ProjectionDelegate getProjection() throws RemoteException;

	UiSettingsDelegate getUiSettings() throws RemoteException;

	void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) throws RemoteException;

	void setOnCameraChangeListener(OnCameraChangeListener listener) throws RemoteException;

	/**
	 * The map type is a plain int, read back with getMapType.
	 */
	void setMapType(int mapType) throws RemoteException;

	void setMyLocationEnabled(boolean enabled) throws RemoteException;

	void setOnMapTapListener(OnMapTapListener listener) throws RemoteException;

	/**
	 * The bitmap is passed wrapped as an IObjectWrapper alongside the callback that receives the
	 * snapshot.
	 */
	void snapshot(SnapshotReadyCallback callback, IObjectWrapper bitmap) throws RemoteException;

	void setOnMapTouchListener(OnMapTouchListener listener) throws RemoteException;

}
