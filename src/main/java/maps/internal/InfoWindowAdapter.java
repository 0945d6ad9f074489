package maps.internal;

import android.os.IInterface;

/**
 * Binder interface that supplies info window contents to the map side.
 */
public interface InfoWindowAdapter extends IInterface {
}
