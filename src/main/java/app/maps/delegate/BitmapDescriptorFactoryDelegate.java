/*
 * Remote call that turns a resource id into a wrapped bitmap descriptor object.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapDescriptorFactoryDelegate extends IInterface {
    com.google.android.gms.dynamic.IObjectWrapper fromResourceId(int resourceId) throws RemoteException;
}
