/*
 * Client-side proxy for a remote street view panorama view. Each method packs its arguments into a
 * new request parcel and sends a transaction with a fixed code, forwarding the hosting view's
 * lifecycle, asking for the panorama through a callback and fetching the view. Only getView and
 * onSaveInstanceState read a reply, and they recycle the reply parcel once they have read from it.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.maps.delegate.DelegateProxyBase;
import app.maps.delegate.ParcelUtils;

public final class StreetViewPanoramaViewDelegateProxy extends DelegateProxyBase implements StreetViewPanoramaViewDelegate {

	StreetViewPanoramaViewDelegateProxy(IBinder remote) {
		super(remote, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
	}

	@Override
	public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeStrongInterface(data, callback);
		// Transaction codes are 2 create, 3 resume, 4 pause, 5 destroy, 6 low memory, 7 save
		// state, 8 get view, 9 async panorama, 10 start and 11 stop. The remote side dispatches by
		// these numbers.
		transactVoid(9, data);
	}

	@Override
	public final IObjectWrapper getView() throws RemoteException {
		Parcel data = newRequestParcel();
		Parcel result = transactForReply(8, data);
		IObjectWrapper view = IObjectWrapper.Stub.asInterface(result.readStrongBinder());
		// The wrapper is taken out before recycling, because the parcel must not be read after
		// recycle.
		result.recycle();
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeParcelable(data, savedInstanceState);
		transactVoid(2, data);
	}

	@Override
	public final void onStart() throws RemoteException {
		Parcel data = newRequestParcel();
		transactVoid(10, data);
	}

	@Override
	public final void onStop() throws RemoteException {
		Parcel data = newRequestParcel();
		transactVoid(11, data);
	}

	@Override
	public final void onResume() throws RemoteException {
		Parcel data = newRequestParcel();
		transactVoid(3, data);
	}

	@Override
	public final void onDestroy() throws RemoteException {
		Parcel data = newRequestParcel();
		transactVoid(5, data);
	}

	@Override
	public final void onLowMemory() throws RemoteException {
		Parcel data = newRequestParcel();
		transactVoid(6, data);
	}

	@Override
	public final void onPause() throws RemoteException {
		Parcel data = newRequestParcel();
		transactVoid(4, data);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) throws RemoteException {
		Parcel data = newRequestParcel();
		ParcelUtils.writeParcelable(data, outState);
		// Unlike onCreate, saving waits for a reply because the remote side may write state back
		// into outState.
		Parcel result = transactForReply(7, data);
		// A non-zero int signals that bundle data follows; only then is outState refilled from the
		// reply.
		if (result.readInt() != 0) {
			outState.readFromParcel(result);
		}
		result.recycle();
	}

}
