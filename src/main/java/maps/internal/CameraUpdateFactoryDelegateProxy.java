/*
 * Forwards camera-update requests over Binder to a remote camera-update factory. Each method gets
 * a request parcel from the base class and writes its arguments in a fixed order. It then sends
 * the parcel under a per-method transaction code and turns the returned binder into an
 * IObjectWrapper. Callers hand that wrapper on as an opaque camera update.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.delegate.DelegateProxyBase;
import app.maps.delegate.ParcelUtils;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryDelegateProxy extends DelegateProxyBase implements CameraUpdateFactoryDelegate {

    /**
     * The constructor is package-private, so only code in this package builds the proxy from a
     * binder. The descriptor string names the remote interface these transactions address.
     */
    CameraUpdateFactoryDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    // Each call writes its arguments, sends the given transaction code and reads back a wrapped camera update.
    @Override
    public final IObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcel, latLng);
        // Transaction codes such as 8 here, 10 and 7 below must agree with the remote side's
        // numbering for each call.
        Parcel reply = transactForReply(8, parcel);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The binder is read before the reply is recycled, because a recycled parcel may be reused
        // and its contents are no longer reliable.
        reply.recycle();
        return wrapper;
    }

    @Override
    public final IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding)
            throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcel, bounds);
        // Padding goes after the bounds because parcel fields are read back in the order they were
        // written.
        parcel.writeInt(padding);
        Parcel reply = transactForReply(10, parcel);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final IObjectWrapper newCameraPosition(CameraPosition position)
            throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcel, position);
        Parcel reply = transactForReply(7, parcel);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
