package top.peldera.map.ui;

import top.peldera.moloc.base.ResultCallback;

/**
 * Once the snapshot is saved, starring runs with the caller's callback unwrapped. On
 * failure the caller gets 999 and 0.
 */
class LongResultCallback implements ResultCallback<Long> {

    final BitmapCallback bitmapCallback;

    LongResultCallback(BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    @Override
    public void onResult(int status, Long result) {
        if (status == 0) {
            bitmapCallback.owner.mapService.starPoi(bitmapCallback.poi, bitmapCallback.callback);
        } else if (bitmapCallback.callback != null) {
            bitmapCallback.callback.onResult(999, new Long(0L));
        }
    }
}
