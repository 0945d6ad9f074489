/*
 * Receiving side of the my-location button listener: code 1 calls the subclass and returns its
 * boolean answer to the caller.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

public abstract class OnMyLocationButtonClickListenerStub extends BinderStub implements OnMyLocationButtonClickListener {

	private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener";

	public OnMyLocationButtonClickListenerStub() {
		super(DESCRIPTOR);
	}

	// Dispatches an incoming transaction by its code.
	@Override
	protected final boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1:
				boolean result = onMyLocationButtonClick();
				// The no-exception header must come before the boolean, since the caller reads the
				// reply in that order. Unknown codes return false with nothing written.
				reply.writeNoException();
				ParcelUtils.writeBoolean(reply, result);
				return true;
		}
		return false;
	}

}
