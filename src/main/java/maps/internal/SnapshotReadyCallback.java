/*
 * Offers two delivery paths for one snapshot, a plain Bitmap or a wrapped one, so implementers
 * must handle both calls.
 */
package maps.internal;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder callback for a map snapshot: transaction 1 carries the bitmap, 2 a wrapped one.
 */
public interface SnapshotReadyCallback extends IInterface {

    void onSnapshotReady(Bitmap bitmap) throws RemoteException;

    void onSnapshotReadyWrapped(IObjectWrapper bitmap) throws RemoteException;
}
