package maps.internal;

import android.os.IInterface;

/**
 * Binder interface of one Street View panorama.
 */
public interface StreetViewPanoramaDelegate extends IInterface {
}
