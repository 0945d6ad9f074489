/*
 * Binder listener for indoor map events: a level becoming active, passed as a building delegate,
 * and a building gaining focus.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.delegate.IndoorBuildingDelegate;

public interface OnIndoorBuildingFocusedListener extends IInterface {

	void onIndoorLevelActivated(IndoorBuildingDelegate delegate) throws RemoteException;

	void onIndoorBuildingFocused() throws RemoteException;

}
