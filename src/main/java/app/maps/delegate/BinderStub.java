/*
 * Base for local binder objects: it registers itself under a descriptor so queryLocalInterface
 * finds it in-process, and routes incoming transactions to dispatchLocal.
 */
package app.maps.delegate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the last user transaction code are system transactions
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // User calls must carry this stub's interface token first, matching what the proxies
            // write through writeInterfaceToken.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // dispatchLocal runs only when the system path did not handle the code.
        return !handled && this.dispatchLocal(code, data, reply, flags) ? true : handled;
    }

    protected boolean dispatchLocal(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
