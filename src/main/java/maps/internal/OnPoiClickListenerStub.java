/*
 * Binder-side receiver for point-of-interest click callbacks. Transaction 1 is decoded into a
 * PointOfInterest and passed to the subclass's onPoiClick, after which an empty success reply is
 * written.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

import com.google.android.gms.maps.model.PointOfInterest;

public abstract class OnPoiClickListenerStub
    extends BinderStub
    implements OnPoiClickListener
{
    public OnPoiClickListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnPoiClickListener");
    }

    @Override
    protected final boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        // Transaction code 1 is the only callback this listener handles.
        switch(code)
        {
        default:
            return false;

        case 1:
            // Decoding happens inside the call's argument, so if reading throws, onPoiClick is not
            // invoked and no reply is written.
            onPoiClick(ParcelUtils.readParcelable(data, PointOfInterest.CREATOR));
            reply.writeNoException();
            break;
        }
        return true;
    }
}
