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
import java.util.LinkedHashMap;
import java.util.Map;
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
    /** Provider flags of start(int) and stop(int). */
    public static final int GPS = 1;
    public static final int NETWORK = 2;

    /** Report interval in seconds while none is stored. */
    public static final int DEFAULT_INTERVAL = 1;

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

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /** Running providers by provider name. */
    private final Map<String, MockLocationProvider> providers = new LinkedHashMap<>();
    private long intervalMillis = TimeUnit.SECONDS.toMillis(DEFAULT_INTERVAL);
    private boolean shake;
    /** The last location pushed, for dump. */
    private Location lastLocation;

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
     * Starts the providers named by the flags (GPS, NETWORK) that aren't running yet, and pushes
     * the target at once.
     */
    public synchronized void start(int flags) {
        loadSettings();
        if ((flags & GPS) != 0) {
            startProvider(LocationManager.GPS_PROVIDER, false, Criteria.ACCURACY_FINE);
        }
        if ((flags & NETWORK) != 0) {
            startProvider(LocationManager.NETWORK_PROVIDER, true, Criteria.ACCURACY_COARSE);
        }
        if (providers.isEmpty()) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reportNow();
    }

    /**
     * Stops and removes the providers named by the flags; with none left, the reports stop.
     */
    public synchronized void stop(int flags) {
        if ((flags & GPS) != 0) {
            stopProvider(LocationManager.GPS_PROVIDER);
        }
        if ((flags & NETWORK) != 0) {
            stopProvider(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            handler.removeCallbacks(reportTask);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            lastLocation = null;
        }
    }

    private void startProvider(String name, boolean network, int accuracy) {
        if (providers.containsKey(name)) {
            return;
        }
        LocationManager locationManager = (LocationManager) ProcessUtils.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        MockLocationProvider provider = new MockLocationProvider(name, locationManager, network,
                accuracy, intervalMillis, true);
        provider.start();
        providers.put(name, provider);
    }

    private void stopProvider(String name) {
        MockLocationProvider provider = providers.remove(name);
        if (provider != null) {
            provider.stop();
        }
    }

    /** Reads the report interval (seconds) and the shake switch that the settings store. */
    private void loadSettings() {
        int seconds = PreferenceStore.getInstance().getInt2(
                PreferenceStore.CacheKeys.prefMockPoiGpsReportInterval, DEFAULT_INTERVAL);
        intervalMillis = TimeUnit.SECONDS.toMillis(Math.max(1, seconds));
        shake = PreferenceStore.getInstance().getBoolean2(PreferenceStore.CacheKeys.prefMockPoiAutoShake, false);
        for (MockLocationProvider provider : providers.values()) {
            provider.setDelay(intervalMillis);
        }
    }

    /** Pushes now and restarts the interval from here. */
    private void reportNow() {
        handler.removeCallbacks(reportTask);
        reportTask.run();
    }

    private synchronized void report() {
        MapPoiOb target = PoiMockManager.getInstance().getCurrentTarget();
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
            lat += (random.nextDouble() * 2 - 1) * SHAKE_DEGREES;
            lng += (random.nextDouble() * 2 - 1) * SHAKE_DEGREES;
        }
        for (MockLocationProvider provider : providers.values()) {
            Location location = new Location(provider.getProviderName());
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAltitude(target.altitude);
            location.setBearing(target.bearing);
            location.setAccuracy(LocationManager.GPS_PROVIDER.equals(provider.getProviderName()) ? 5f : 30f);
            // pushLocation sets the time and the elapsed realtime.
            provider.pushLocation(location);
            lastLocation = location;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntervalChanged(LocationIntervalEvent event) {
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
        reportNow();
    }

    public synchronized void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("==========MockRecorder============");
        writer.println("interval: " + intervalMillis + "(ms), shake: " + shake);
        writer.println("last: " + lastLocation);
        for (MockLocationProvider provider : providers.values()) {
            provider.dump(fd, writer, args);
        }
    }
}
