package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BitmapDescriptorFactoryDelegateProxy extends DelegateProxyBase implements BitmapDescriptorFactoryDelegate {
    BitmapDescriptorFactoryDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final com.google.android.gms.dynamic.IObjectWrapper fromResourceId(int resourceId) throws RemoteException {
        // Code 1 takes the resource id as its only argument, and the reply carries a binder that
        // is wrapped into an IObjectWrapper.
        Parcel data = this.newRequestParcel();
        data.writeInt(resourceId);
        Parcel reply = this.transactForReply(1, data);
        com.google.android.gms.dynamic.IObjectWrapper result = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // reply is recycled only after the binder has been read from it.
        reply.recycle();
        return result;
    }
}
