/*
 * Singleton mock engine scheduled on a main-looper Handler. start loads settings, creates the GPS
 * test provider if none is running, registers with EventBus and reports at once. After that,
 * reportTask reposts itself every intervalMillis. Each report takes PoiMockManager's current
 * target, converts SOSO and AMAP points to WGS-84, optionally jitters them, and pushes a Location.
 * Interval, clear-records and target events reload settings where needed and restart the cycle.
 * stop releases the provider, the queued report and the subscription, and dump prints the state.
 */
package record;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.common.SingletonHolder;
import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import app.prefs.PreferenceStore;
import app.util.ProcessUtils;
import event.ClearRecordsEvent;
import event.LocationIntervalEvent;
import location.mock.MockLocationProvider;
import map.CoordinateConverter;
import records.MockTargetEvent;

/**
 * The mock engine. While started it pushes PoiMockManager's current target to Android's test
 * location providers, at once and then every report interval, on the main thread.
 */
public class MockRecorder {
    /** Flag of start(int) and stop(int) for the GPS provider, the one the app mocks. */
    public static final int GPS = 1;

    /** Report interval in seconds while none is stored. */
    private static final int DEFAULT_INTERVAL = 1;

    /** Largest jitter while shaking, in degrees (about 3 m). */
    private static final double SHAKE_DEGREES = 0.00003;

    private static final SingletonHolder<MockRecorder> instanceHolder = new SingletonHolder<MockRecorder>() {
        @Override
        protected MockRecorder create() {
            return new MockRecorder();
        }
    };

    public static MockRecorder getInstance() {
        return instanceHolder.get();
    }

    /**
     * Main looper, so reports and their reposts run on the main thread whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /** The running GPS test provider, null while stopped. */
    private MockLocationProvider provider;
    /**
     * Milliseconds; loadSettings recomputes it and never lets it drop below 1000.
     */
    private long intervalMillis = TimeUnit.SECONDS.toMillis(DEFAULT_INTERVAL);
    private boolean shake;
    /** The last location pushed, for dump. */
    private Location lastLocation;

    /**
     * Reposts itself after each run, so a single run keeps the cycle alive until removeCallbacks
     * in stop or reportNow.
     */
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, intervalMillis);
        }
    };

    private MockRecorder() {
    }

    /**
     * Starts the GPS provider when the flags name it and it isn't running yet, and pushes the
     * target at once.
     */
    public synchronized void start(int flags) {
        // Bit test: flags with bit 1 set proceed, e.g. flags 2 return at once.
        if ((flags & GPS) == 0) {
            return;
        }
        // Settings are read first, so a newly built provider gets the current interval.
        loadSettings();
        // A repeated start keeps the running provider and only reloads settings and reports again.
        if (provider == null) {
            LocationManager locationManager = (LocationManager) ProcessUtils.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            provider = new MockLocationProvider(LocationManager.GPS_PROVIDER, locationManager, false,
                    Criteria.ACCURACY_FINE, intervalMillis, true);
            provider.start();
        }
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reportNow();
    }

    /**
     * Stops the GPS provider when the flags name it; the reports stop with it.
     */
    public synchronized void stop(int flags) {
        // Stopping while stopped, or without the GPS bit, does nothing.
        if ((flags & GPS) == 0 || provider == null) {
            return;
        }
        provider.stop();
        provider = null;
        // Cancels the queued report so the cycle ends with the provider.
        handler.removeCallbacks(reportTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        lastLocation = null;
    }

    /** Reads the report interval (seconds) and the shake switch that the settings store. */
    private void loadSettings() {
        int seconds = PreferenceStore.getInstance().getInt(
                PreferenceStore.CacheKeys.prefMockPoiGpsReportInterval, DEFAULT_INTERVAL);
        // Example: a stored 0 or negative value becomes 1 second, 1000 ms; a stored 5 gives 5000
        // ms.
        intervalMillis = TimeUnit.SECONDS.toMillis(Math.max(1, seconds));
        shake = PreferenceStore.getInstance().getBoolean(PreferenceStore.CacheKeys.prefMockPoiAutoShake, false);
        // A running provider gets the new delay as well.
        if (provider != null) {
            provider.setDelay(intervalMillis);
        }
    }

    /** Pushes now and restarts the interval from here. */
    private void reportNow() {
        // Dropping the queued run first keeps a single cycle; without it each reportNow would
        // start another repeating chain.
        handler.removeCallbacks(reportTask);
        reportTask.run();
    }

    private synchronized void report() {
        MapPoiOb target = PoiMockManager.getInstance().getCurrentTarget();
        // Nothing is pushed without a target, but reportTask still reposts, so reports resume once
        // a target appears.
        if (target == null) {
            Logger.w("mock target is null, nothing to report");
            return;
        }
        double lat = target.lat;
        double lng = target.lng;
        // The SOSO and AMAP maps give GCJ-02 coordinates; Android's providers report WGS-84.
        if ("SOSO".equals(target.map) || "AMAP".equals(target.map)) {
            CoordinateConverter.LatLng2 wgs = CoordinateConverter.toWgs84(lat, lng);
            lat = wgs.getLatitude();
            lng = wgs.getLongitude();
        }
        if (shake) {
            // Each axis shifts by a uniform amount in [-SHAKE_DEGREES, SHAKE_DEGREES); e.g.
            // nextDouble 0.75 gives 0.5 times 0.00003, adding 0.000015 degrees.
            lat += (random.nextDouble() * 2 - 1) * SHAKE_DEGREES;
            lng += (random.nextDouble() * 2 - 1) * SHAKE_DEGREES;
        }
        Location location = new Location(provider.getProviderName());
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(target.altitude);
        location.setBearing(target.bearing);
        // Fixed 5 m accuracy, whatever the target.
        location.setAccuracy(5f);
        // pushLocation sets the time and the elapsed realtime.
        provider.pushLocation(location);
        lastLocation = location;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntervalChanged(LocationIntervalEvent event) {
        // The event's interval field is not read; the value comes from the stored setting.
        loadSettings();
        reportNow();
    }

    /** Posted when the shake switch is clicked: drop the last record and report afresh. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearRecords(ClearRecordsEvent event) {
        lastLocation = null;
        loadSettings();
        reportNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetChanged(MockTargetEvent event) {
        // Only reports again; settings stay as last loaded.
        reportNow();
    }

    public synchronized void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("==========MockRecorder============");
        writer.println("interval: " + intervalMillis + "(ms), shake: " + shake);
        writer.println("last: " + lastLocation);
        // Provider details are printed only while it runs.
        if (provider != null) {
            provider.dump(fd, writer, args);
        }
    }
}
