package top.peldera.moloc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.mock.PoiMockManager;
import app.prefs.PreferenceStore;
import app.reflect.ReflectUtils;
import db.PoiDao;
import process.ProcessEnvironment;

/**
 * Test support. The app's singletons outlive a Robolectric test and keep the last test's application,
 * database and mock state: reset() drops them, so that each test starts the app as a fresh install.
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static void reset() {
        drop(PreferenceStore.class, "instance");
        drop(PoiDao.class, "instance");
        drop(ProcessEnvironment.class, "instance");
        drop(PoiMockManager.class, "instanceHolder");
    }

    private static void drop(Class<?> type, String holder) {
        ReflectUtils.on(ReflectUtils.forClass(type).get(holder)).set("instance", null);
    }

    /**
     * Runs the main looper, where the app's work on worker threads (database, server, images) ends,
     * until the condition holds; fails after about ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }
}
