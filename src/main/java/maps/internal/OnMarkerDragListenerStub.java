/*
 * Receiving side of the marker drag listener, turning incoming transactions into drag start, drag
 * and drag end calls on the subclass.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.BinderStub;
import app.maps.delegate.MarkerDelegateStub;

public abstract class OnMarkerDragListenerStub extends BinderStub implements OnMarkerDragListener {

	private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnMarkerDragListener";

	public OnMarkerDragListenerStub() {
		super(DESCRIPTOR);
	}

	// Dispatches an incoming transaction by its code.
	@Override
	protected final boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes 1 to 3 each read one strong binder and wrap it as a marker delegate. Any other
		// code returns false without touching the reply, while handled codes write the
		// no-exception header after the callback returns.
		switch (code) {
			case 1:
				onMarkerDragStart(MarkerDelegateStub.asInterface(data.readStrongBinder()));
				break;
			case 2:
				onMarkerDrag(MarkerDelegateStub.asInterface(data.readStrongBinder()));
				break;
			case 3:
				onMarkerDragEnd(MarkerDelegateStub.asInterface(data.readStrongBinder()));
				break;
			default:
				return false;
		}
		reply.writeNoException();
		return true;
	}

}
