package maps.internal;

import android.os.IInterface;

/**
 * Binder interface of a hosted map fragment.
 */
public interface MapFragmentDelegate extends IInterface {
}
