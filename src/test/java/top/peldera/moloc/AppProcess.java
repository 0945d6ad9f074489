package top.peldera.moloc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.SingletonHolder;
import app.mock.PoiMockManager;
import app.prefs.PreferenceStore;
import app.rate.RateManager;
import db.PoiDao;
import prefs.SharedPrefsCache;
import process.ProcessEnvironment;
import record.MockRecorder;
import top.peldera.moloc.moudle.daemon.DaemonServiceO;

/**
 * Plays Android's part for the mock tests. A Robolectric test gets a new application but keeps the
 * static state of the one before, so {@link #AppProcess()} starts the app's singletons and the
 * event bus afresh, as a new process would. Robolectric records startService calls without running
 * them, so {@link #deliver()} hands each intent started for DaemonServiceO to one service
 * instance, creating it on the first as Android does.
 */
public class AppProcess {
    private ServiceController<DaemonServiceO> service;
    private int startId;

    public AppProcess() {
        MockRecorder.getInstance().stop(MockRecorder.GPS | MockRecorder.NETWORK);
        clear(EventBus.class, "defaultInstance");
        clear(SharedPrefsCache.class, "instance");
        clear(SharedPrefsCache.class, "preferencesByPackage");
        for (Object[] holder : new Object[][] {{PreferenceStore.class, "instance"}, {PoiDao.class, "instance"},
                {PoiMockManager.class, "instanceHolder"}, {ProcessEnvironment.class, "instance"},
                {RateManager.class, "instanceFactory"}, {MockRecorder.class, "instanceHolder"}}) {
            clear(SingletonHolder.class, "instance", read((Class<?>) holder[0], (String) holder[1]));
        }
    }

    private static Object read(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String name) {
        clear(type, name, null);
    }

    private static void clear(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers the intents started so far; returns the service, or null while none was started. */
    public DaemonServiceO deliver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!DaemonServiceO.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(DaemonServiceO.class).create();
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
        return service == null ? null : service.get();
    }

    /**
     * Runs the main looper (its clock 100 ms a step) and delivers started intents until the condition holds, while the app's
     * io and deferred threads finish their work. Gives up after ten seconds.
     */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            deliver();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
