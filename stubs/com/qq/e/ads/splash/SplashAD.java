// Stand-in for the GDT ad SDK's SplashAD (com.qq.e.ads.splash): this build holds no ad service, so
// every request ends in "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    /** Error code reported when no ad can be served. */
    private static final int ERROR_NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        // The activity, posId and fetchDelay are ignored here, unlike the GDT SDK, which uses
        // posId to choose the ad slot it asks for.
        this.listener = listener;
    }

    /**
     * Asks for an ad to show in the container. The answer is always "no ad", delivered on the main
     * thread after the call returns, as an ad service would answer.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
            }
        });
    }

    /** Details of the shown ad; none, since no ad is ever shown. */
    public Map<String, Object> getExtraInfo() {
        return null;
    }
}
