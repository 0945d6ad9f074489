package maps.internal;

import android.os.IInterface;

/**
 * Binder callback that the map side calls back; it is passed as a strong binder.
 */
public interface OnCameraMoveListener extends IInterface {
}
