/*
 * Wraps a remote binder under the tile provider descriptor; it defines no calls beyond the base
 * proxy's.
 */
package app.maps.delegate;

import android.os.IBinder;

public final class TileProviderDelegateProxy extends DelegateProxyBase implements TileProviderDelegate {
    TileProviderDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }
}
