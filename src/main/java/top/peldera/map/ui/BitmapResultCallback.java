/*
 * Second step of the mock-with-snapshot path. It takes the captured bitmap, has the resolver's
 * MapsFragment save it for the resolver's place, and passes the outcome to StringResultCallback.
 * Here callback holds the service's mock continuation.
 */
package top.peldera.map.ui;

import android.graphics.Bitmap;

import top.peldera.moloc.base.ResultCallback;

class BitmapResultCallback implements ResultCallback<Bitmap> {

    final ResolveUrlCallback resolver;

    final ResultCallback<String> callback;

    BitmapResultCallback(ResolveUrlCallback resolver, ResultCallback<String> callback) {
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Bitmap bitmap) {
        resolver.owner.prepareBitmapAsync(resolver.poi, bitmap, new StringResultCallback(this));
    }
}
