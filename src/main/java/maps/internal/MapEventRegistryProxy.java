/*
 * Client-side proxy that forwards listener registrations to a remote binder. Each setter writes
 * the listener into a fresh request parcel as a strong interface and sends a void transaction
 * whose code selects the event.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.DelegateProxyBase;
import app.maps.delegate.ParcelUtils;

public final class MapEventRegistryProxy extends DelegateProxyBase implements MapEventRegistry {

	/**
	 * Package-private, so instances are built from a binder inside this package.
	 */
	MapEventRegistryProxy(IBinder remote) {
		super(remote, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
	}

	@Override
	public final void setOnCameraMoveListener(OnCameraMoveListener listener) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeStrongInterface(data, listener);
		// Codes do not follow method order: 15 map click, 16 camera move, 17 info window click, 20
		// panorama long click. The remote side dispatches by number, so changing one routes the
		// listener to another event.
		transactVoid(16, data);
	}

	@Override
	public final void setOnPanoramaLongClickListener(OnPanoramaLongClickListener listener) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeStrongInterface(data, listener);
		transactVoid(20, data);
	}

	@Override
	public final void setOnMapClickListener(OnMapClickListener listener) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeStrongInterface(data, listener);
		transactVoid(15, data);
	}

	@Override
	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeStrongInterface(data, listener);
		transactVoid(17, data);
	}

}
