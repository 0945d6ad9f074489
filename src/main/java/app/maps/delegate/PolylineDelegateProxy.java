/*
 * Client side of the polyline interface: each call stamps the token, sends a fixed code, reads one
 * value and recycles the reply.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PolylineDelegateProxy extends DelegateProxyBase implements PolylineDelegate {
    PolylineDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 16 sends nothing and reads back the hash as an int.
        Parcel reply = this.transactForReply(16, request);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean remoteEquals(PolylineDelegate delegate) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 15 sends the other polyline's binder and reads back a boolean.
        ParcelUtils.writeStrongInterface(request, delegate);
        Parcel reply = this.transactForReply(15, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
