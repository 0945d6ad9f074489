/*
 * Logs usage statistics as info lines under one tag: each event with its count, each screen start
 * by its class's simple name, and each stop. Callers share the single instance that getInstance
 * takes from the holder, which builds it through create.
 */
package stats;

import android.app.Activity;
import android.util.Log;

import app.common.SingletonHolder;

/**
 * Usage statistics. Events and screen visits go to the log.
 */
public class Analytics {
    private static final String TAG = "mc-stats";

    private static final SingletonHolder<Analytics> instance = new SingletonHolder<Analytics>() {
        @Override
        protected Analytics create() {
            return new Analytics();
        }
    };

    public static Analytics getInstance() {
        return instance.get();
    }

    public void onEvent(String eventId, int count) {
        // The count is only printed. For example, id open with count 3 logs "event open x3".
        Log.i(TAG, "event " + eventId + " x" + count);
    }

    public void onActivityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void onActivityStop() {
        Log.i(TAG, "stop");
    }
}
