/*
 * Drives a remote street view panorama view through the host's lifecycle, with each lifecycle
 * method forwarding the matching event. getView yields the wrapped view to attach.
 * getStreetViewPanoramaAsync registers a callback for when the panorama is ready.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface StreetViewPanoramaViewDelegate extends IInterface
{

    /**
     * The panorama's view travels as IObjectWrapper because views are not parcelable.
     */
    public abstract IObjectWrapper getView() throws RemoteException;

    /**
     * savedInstanceState may carry state that onSaveInstanceState filled earlier; this interface
     * itself imposes no order among the calls.
     */
    public abstract void onCreate(Bundle savedInstanceState) throws RemoteException;

    public abstract void onResume() throws RemoteException;

    public abstract void onPause() throws RemoteException;

    public abstract void onDestroy() throws RemoteException;

    public abstract void onLowMemory() throws RemoteException;

    public abstract void onSaveInstanceState(Bundle outState) throws RemoteException;

    public abstract void onStart() throws RemoteException;

    public abstract void onStop() throws RemoteException;

    /**
     * The panorama is delivered later through the callback instead of being returned.
     */
    public abstract void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) throws RemoteException;
}
