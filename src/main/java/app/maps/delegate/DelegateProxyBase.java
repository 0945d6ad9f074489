/*
 * Shared plumbing for binder proxies: it builds request parcels stamped with the descriptor and
 * runs synchronous transactions, always recycling the request parcel itself.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class DelegateProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected DelegateProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * The token written here is what the remote stub checks with enforceInterface before
     * dispatching.
     */
    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Flag 0 makes a blocking two-way call; on success the caller owns the returned reply and must
     * recycle it after reading.
     */
    protected final Parcel transactForReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            // readException rethrows an exception written by the remote side; on that or a
            // failed transact, reply is recycled before the exception propagates.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    /**
     * For calls with no result: both parcels are recycled in finally, and a remote exception still
     * reaches the caller.
     */
    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }

    }
}
