/*
 * Client side of the marker interface. Queries build a request, call transactForReply, read one
 * value and recycle the reply; setters write their argument and call transactVoid, which recycles
 * both parcels. Each method has a fixed transaction code, which must match the remote side's
 * numbering.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerDelegateProxy extends DelegateProxyBase implements MarkerDelegate {
    MarkerDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final boolean remoteEquals(MarkerDelegate delegate) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // The other marker goes as a binder, and code 16 answers with a boolean.
        ParcelUtils.writeStrongInterface(request, delegate);
        Parcel reply = this.transactForReply(16, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel request = this.newRequestParcel();
        Parcel reply = this.transactForReply(17, request);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel request = this.newRequestParcel();
        Parcel reply = this.transactForReply(4, request);
        // The position comes back as a typed LatLng built through its CREATOR.
        LatLng result = ParcelUtils.readTypedObject(reply, LatLng.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        Parcel request = this.newRequestParcel();
        Parcel reply = this.transactForReply(15, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // The flag is written through ParcelUtils and sent as code 14, with no reply payload read.
        ParcelUtils.writeBoolean(request, visible);
        this.transactVoid(14, request);
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Code 3 carries the LatLng as a typed object; nothing is read back beyond the exception
        // header.
        ParcelUtils.writeTypedObject(request, latLng);
        this.transactVoid(3, request);
    }
}
