/*
 * Describes the entry point of a remote maps module. From it a caller obtains the
 * bitmap-descriptor and camera-update factories and creates delegates for map fragments, map
 * views, panorama views and panoramas. Arguments that are not parcelable travel as IObjectWrapper.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.delegate.BitmapDescriptorFactoryDelegate;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface MapModuleDelegate extends IInterface
{

    public abstract BitmapDescriptorFactoryDelegate getBitmapDescriptorFactoryDelegate() throws RemoteException;

    public abstract CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    /**
     * Only the fragment and panorama factories take an options object; the map view factory
     * receives just the wrapped object.
     */
    public abstract MapFragmentDelegate newMapFragmentDelegate(IObjectWrapper wrapper, GoogleMapOptions options) throws RemoteException;

    public abstract MapViewDelegate newMapViewDelegate(IObjectWrapper wrapper) throws RemoteException;

    /**
     * The version travels as a plain int beside the wrapped object, and nothing in this interface
     * ties it to the other calls.
     */
    public abstract void initialize(IObjectWrapper wrapper, int version) throws RemoteException;

    public abstract StreetViewPanoramaViewDelegate newStreetViewPanoramaViewDelegate(IObjectWrapper wrapper) throws RemoteException;

    public abstract StreetViewPanoramaDelegate newStreetViewPanoramaDelegate(IObjectWrapper wrapper, StreetViewPanoramaOptions options) throws RemoteException;
}
