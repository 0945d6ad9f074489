/*
 * First step of the mock-with-snapshot path. The service calls it with its own mock continuation.
 * It sets map style 0, then captures a snapshot, and hands the bitmap to BitmapResultCallback
 * along with that continuation.
 */
package top.peldera.map.ui;

import androidx.annotation.NonNull;

import top.peldera.moloc.base.ResultCallback;
import model.poi.PoiItem;

class ResolveUrlCallback implements ResultCallback<ResultCallback<String>> {

    final MapsFragment owner;

    final PoiItem poi;

    final ResultCallback<String> callback;

    ResolveUrlCallback(MapsFragment owner, PoiItem poi, ResultCallback<String> callback) {
        this.owner = owner;
        this.poi = poi;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, @NonNull ResultCallback<String> mockStep) {
        owner.mapLayer.setStyle(0);
        owner.mapLayer.captureSnapshot(new BitmapResultCallback(this, mockStep));
    }
}
