/*
 * Receiving side of the snapshot callback: code 1 delivers a Bitmap read from the parcel, and code
 * 2 delivers a wrapped object.
 */
package maps.internal;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

public abstract class SnapshotReadyCallbackStub extends BinderStub implements SnapshotReadyCallback {

	private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ISnapshotReadyCallback";

	public SnapshotReadyCallbackStub() {
		super(DESCRIPTOR);
	}

	// Dispatches an incoming transaction by its code.
	@Override
	protected final boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1:
				onSnapshotReady(ParcelUtils.readTypedObject(data, Bitmap.CREATOR));
				break;
			case 2:
				onSnapshotReadyWrapped(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
				break;
			// Unknown codes return false and leave the reply untouched; handled codes get the
			// no-exception header after the callback.
			default:
				return false;
		}
		reply.writeNoException();
		return true;
	}

}
