/*
 * Client side of the polygon interface: each call writes the token, sends its code, reads one
 * value from the reply and then recycles the reply.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PolygonDelegateProxy extends DelegateProxyBase implements PolygonDelegate {
    PolygonDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 20 takes no arguments and answers with an int.
        Parcel reply = this.transactForReply(20, request);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean remoteEquals(PolygonDelegate delegate) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 19 sends the other polygon's binder and answers with a boolean.
        ParcelUtils.writeStrongInterface(request, delegate);
        Parcel reply = this.transactForReply(19, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
