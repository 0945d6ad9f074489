/*
 * Holds one process-wide AndroidDeferredManager, created when the class loads, and hands that same
 * instance to every caller of getDeferredManager, next to a Handler bound to the main looper.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.android.AndroidDeferredManager;

public class DeferredTasks {
    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取DeferredManager
     */
    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }
}
