package top.peldera.map.ui;

import android.graphics.Bitmap;

import top.peldera.moloc.base.ResultCallback;
import model.poi.PoiItem;

/**
 * Used by starPoi when no local file exists. It saves the captured bitmap, then
 * LongResultCallback stars the place. The capture status is not checked.
 */
class BitmapCallback implements ResultCallback<Bitmap> {

    final MapsFragment owner;

    final PoiItem poi;

    final ResultCallback<Long> callback;

    BitmapCallback(MapsFragment owner, PoiItem poi, ResultCallback<Long> callback) {
        this.owner = owner;
        this.poi = poi;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Bitmap bitmap) {
        owner.prepareBitmapAsync(poi, bitmap, new LongResultCallback(this));
    }
}
