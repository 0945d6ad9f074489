/*
 * Client side of the circle interface: each method writes the interface token and arguments, sends
 * a fixed transaction code, reads the reply and recycles it.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CircleDelegateProxy extends DelegateProxyBase implements CircleDelegate {
    CircleDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    @Override
    public final boolean remoteEquals(CircleDelegate delegate) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Sends the other delegate as a binder so the remote side can compare against it.
        ParcelUtils.writeStrongInterface(request, delegate);
        Parcel reply = this.transactForReply(17, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 18 carries no arguments, and the reply holds the hash as one int.
        Parcel reply = this.transactForReply(18, request);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
