/*
 * Replaces the app's application in tests so that every test and LaunchApp run begins as a fresh
 * process. `onCreate` first wipes static singletons, caches and library state through reflection,
 * then runs the app's own startup. `deliver` stands in for Android's service dispatch: it drains
 * the service intents the app has started and feeds them to a single DaemonServiceO. `runUntil`
 * alternates looper time, service delivery and real sleeps, so main-thread and background work can
 * both finish before a test checks its condition.
 */
package top.peldera.moloc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.common.SingletonHolder;
import app.device.ImeiHelper;
import app.device.ShareImages;
import app.mock.PoiMockManager;
import app.prefs.PreferenceStore;
import app.provider.MapProviders;
import app.rate.RateManager;
import app.reflect.ReflectUtils;
import app.service.ApiService;
import db.PoiDao;
import prefs.SharedPrefsCache;
import presenter.SosoSearchPresenter;
import process.ProcessEnvironment;
import record.MockRecorder;
import service.GmapService;
import signin.cache.SignInCache;
import stats.Analytics;
import top.peldera.moloc.moudle.daemon.DaemonServiceO;

/**
 * The application of every Robolectric test and of LaunchApp: Robolectric takes "Test" + the
 * manifest's application class from the same package. Each test gets a new application, but the
 * app's classes, and their static state, stay from the tests before: onCreate drops that state
 * first, so each test starts the app as a new process of a fresh install. It also plays Android's
 * part that Robolectric leaves out: it runs the services that the app starts.
 */
public class TestMyApplication extends MyApplication {
    /**
     * At most one service per application, as Android runs one instance per service class; a new
     * test gets a new application and so a new service.
     */
    private ServiceController<DaemonServiceO> service;
    /**
     * Start ids count 1, 2, 3… across every intent delivered to the service.
     */
    private int startId;

    @Override
    public void onCreate() {
        // Static state must be gone before `super.onCreate`, so that the app's startup rebuilds
        // its singletons for this application.
        newProcess();
        super.onCreate();
    }

    /**
     * Drops the static state that the app keeps for the life of its process. Left as it is: state
     * that no run can tell from a new process's (SplashActivity's count that nothing reads,
     * MotionUtils' keys that are never reused, the channel from the manifest) and OkHttpConfig's
     * final default client.
     */
    public static void newProcess() {
        for (Class<?> type : Arrays.asList(Analytics.class, ApiService.class, GmapService.class, MapProviders.class,
                MockRecorder.class, PoiDao.class, PoiMockManager.class, PreferenceStore.class,
                ProcessEnvironment.class, RateManager.class, SosoSearchPresenter.class)) {
            for (Field field : type.getDeclaredFields()) {
                // Each SingletonHolder field of these classes has its `instance` emptied, so the
                // next getInstance builds a new object.
                if (field.getType() == SingletonHolder.class) {
                    ReflectUtils.on(ReflectUtils.forClass(type).get(field.getName())).set("instance", null);
                }
            }
        }
        // The per-package map is cleared along with the instance, so preferences are read again
        // from this test's storage.
        ReflectUtils.forClass(SharedPrefsCache.class).set("instance", null).set("preferencesByPackage", null);
        ReflectUtils.forClass(SignInCache.class).set("sInstance", null);
        ReflectUtils.forClass(EventBus.class).set("defaultInstance", null);
        // The array keeps its length; only its cached entries are cleared.
        Arrays.fill((Object[]) ReflectUtils.forClass(ImeiHelper.class).get("imeis"), null);
        ShareImages.sharePid = "";
        ((Map<?, ?>) ReflectUtils.forClass(FileProvider.class).get("sCache")).clear();
        // Glide is a process-wide singleton; tearing it down lets it be built again with this
        // test's context.
        Glide.tearDown();
        // Without this, each test's startup would add another log adapter, and every line would be
        // printed once per earlier test.
        Logger.clearLogAdapters();
    }

    /**
     * Hands each intent started for DaemonServiceO so far to one service, created on the first as
     * Android does; returns the service, or null while none was started.
     */
    public static DaemonServiceO deliver() {
        TestMyApplication app = (TestMyApplication) RuntimeEnvironment.getApplication();
        // Drains every started service intent; intents for other services are consumed and
        // dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (DaemonServiceO.class.getName().equals(intent.getComponent().getClassName())) {
                if (app.service == null) {
                    app.service = Robolectric.buildService(DaemonServiceO.class).create();
                }
                // The service is created once and then only receives further onStartCommand calls,
                // as a running service does.
                app.service.get().onStartCommand(intent, 0, ++app.startId);
            }
        }
        return app.service == null ? null : app.service.get();
    }

    /**
     * Runs the app until the condition holds: the main looper, 100 ms of its clock a step, and the
     * services it starts, while its io threads do their work. Fails after ten seconds.
     */
    public static void runUntil(BooleanSupplier condition) {
        // The limit is in wall-clock time, since the looper clock advances only when this loop
        // moves it.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // The condition is tested after each step, so even one that already holds costs one
            // step.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            deliver();
            // A plain idle runs the tasks that delivered services posted for the current time.
            shadowOf(Looper.getMainLooper()).idle();
            // 10 ms of real time lets io threads progress, since they do not follow the looper
            // clock.
            LockSupport.parkNanos(10_000_000);
        } while (!condition.getAsBoolean());
    }
}
