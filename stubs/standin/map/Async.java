// Stand-in core shared by the map, search and location SDK stand-ins: answers reach the caller on
// the main thread, later, as the real SDKs' answers do.
package standin.map;

import android.os.Handler;
import android.os.Looper;

public final class Async {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Async() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
