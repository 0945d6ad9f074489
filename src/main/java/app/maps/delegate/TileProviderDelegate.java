package app.maps.delegate;

import android.os.IInterface;

/**
 * Binder interface of a tile provider; it adds no remote calls of its own.
 */
public interface TileProviderDelegate extends IInterface {
}
