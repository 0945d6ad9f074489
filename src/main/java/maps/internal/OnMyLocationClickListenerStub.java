/*
 * Binder-side receiver for my-location click callbacks. For transaction 1, dispatchLocal reads a
 * parcelled Location, hands it to the subclass's onMyLocationClick, then writes an empty success
 * reply.
 */
package maps.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

public abstract class OnMyLocationClickListenerStub
    extends BinderStub
    implements OnMyLocationClickListener
{
    public OnMyLocationClickListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnMyLocationClickListener");
    }

    @Override
    protected final boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        // Transaction code 1 is the only callback this listener handles.
        switch(code)
        {
        default:
            // Any other code returns false, reporting the transaction as not handled.
            return false;

        case 1:
        {
            // Location.CREATOR supplies what ParcelUtils needs to rebuild the object from the
            // incoming data.
            Location location = ParcelUtils.readParcelable(data, Location.CREATOR);
            onMyLocationClick(location);
            reply.writeNoException();
            break;
        }
        }
        return true;
    }
}
