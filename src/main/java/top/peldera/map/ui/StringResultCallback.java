package top.peldera.map.ui;

import top.peldera.moloc.base.ResultCallback;

/**
 * On success the service's mock step gets an empty string. On failure the caller's callback
 * gets 999, if one was given.
 */
class StringResultCallback implements ResultCallback<String> {

    final BitmapResultCallback bitmapResult;

    StringResultCallback(BitmapResultCallback bitmapResult) {
        this.bitmapResult = bitmapResult;
    }

    @Override
    public void onResult(int status, String result) {
        if (status == 0) {
            bitmapResult.callback.onResult(0, "");
        } else if (bitmapResult.resolver.callback != null) {
            bitmapResult.resolver.callback.onResult(999, "");
        }
    }
}
