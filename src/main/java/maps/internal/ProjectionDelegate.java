package maps.internal;

import android.os.IInterface;

/**
 * Binder interface of a map's projection.
 */
public interface ProjectionDelegate extends IInterface {
}
