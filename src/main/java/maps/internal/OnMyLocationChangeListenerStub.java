/*
 * Receives my-location change callbacks from the remote side over Binder and passes each one to
 * the subclass's onMyLocationChange. The constructor gives the base class this listener's
 * interface descriptor, and dispatchLocal decodes incoming transactions.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.BinderStub;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class OnMyLocationChangeListenerStub
    extends BinderStub
    implements OnMyLocationChangeListener
{
    public OnMyLocationChangeListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
    }

    @Override
    protected final boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        // Transaction code 1 is the only callback this listener handles.
        switch(code)
        {
        default:
            // Returning false marks the code as not handled by this listener.
            return false;

        case 1:

            // The location arrives as a strong binder wrapped into an IObjectWrapper rather than
            // as a parcelled Location.
            onMyLocationChange(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            // This line is reached only after the callback returns; if onMyLocationChange throws,
            // no reply header is written.
            reply.writeNoException();
            break;
        }
        return true;
    }
}
