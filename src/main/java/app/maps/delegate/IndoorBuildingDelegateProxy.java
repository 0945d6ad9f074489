/*
 * Client side of the indoor building interface: each call stamps the token, sends a fixed code,
 * reads the reply, then recycles it.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IndoorBuildingDelegateProxy extends DelegateProxyBase implements IndoorBuildingDelegate {
    IndoorBuildingDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 6 sends no arguments and reads back one int.
        Parcel reply = this.transactForReply(6, request);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean remoteEquals(IndoorBuildingDelegate delegate) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 5 sends the other delegate's binder and reads back a boolean.
        ParcelUtils.writeStrongInterface(request, delegate);
        Parcel reply = this.transactForReply(5, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
