package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Binder interface for a Street View panorama view; the host forwards each of its own lifecycle
 * calls through the matching method.
 */
public interface StreetViewPanoramaViewDelegate extends IInterface
{

    /**
     * Inflater, container and the returned view travel as IObjectWrapper because views and
     * inflaters are not parcelable.
     */
    public abstract IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    public abstract void onCreate(Bundle savedInstanceState) throws RemoteException;

    public abstract void onResume() throws RemoteException;

    public abstract void onPause() throws RemoteException;

    public abstract void onDestroyView() throws RemoteException;

    public abstract void onDestroy() throws RemoteException;

    public abstract void onLowMemory() throws RemoteException;

    public abstract void onSaveInstanceState(Bundle outState) throws RemoteException;

    public abstract void onStart() throws RemoteException;

    public abstract void onStop() throws RemoteException;

    /**
     * Takes the wrapped host, panorama options and any saved state in one call.
     */
    public abstract void initialize(IObjectWrapper wrapper, StreetViewPanoramaOptions options, Bundle savedInstanceState) throws RemoteException;

    public abstract void setOnPanoramaChangeListener(OnPanoramaChangeListener onPanoramaChangeListener) throws RemoteException;
}
