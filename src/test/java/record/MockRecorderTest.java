/*
 * Runs the GPS mock of MockRecorder on a target POI and checks that settings changed during the
 * run take effect. The recorder's locations are read back with getLastKnownLocation, and a new
 * elapsed-realtime stamp marks each push. A setting is applied as a stored preference followed by
 * an EventBus event. The singletons, the recorder and the event bus, keep their state through the
 * whole test.
 */
package record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.mock.PoiMockManager;
import app.poi.MapPoiOb;
import app.prefs.PreferenceStore;
import event.ClearRecordsEvent;
import event.LocationIntervalEvent;
import top.peldera.moloc.ui.poi.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class MockRecorderTest {
    private final LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);

    /**
     * Returns the last location on the GPS provider; each push replaces it with a new
     * elapsed-realtime stamp.
     */
    private Location gps() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void intervalAndShakeSettingsTakeEffectOnARunningMock() {
        MapPoiOb target = HomeScreen.poi("target", "GOOGLE", 48.85837, 2.294481);
        PoiMockManager.getInstance().setCurrentTarget(target);
        // start pushes a first location at once, so gps() already has a stamp to compare against.
        MockRecorder.getInstance().start(MockRecorder.GPS);
        long first = gps().getElapsedRealtimeNanos();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the default interval, at least one push happens within a second.
        assertNotEquals(first, gps().getElapsedRealtimeNanos());

        // The settings screen stores the interval in the default preferences, then posts the event.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(PreferenceStore.CacheKeys.prefMockPoiGpsReportInterval, 5).commit();
        EventBus.getDefault().post(new LocationIntervalEvent(5));
        // This stamp is taken right after the event. It is unchanged at 4 s and new by 5 s, so the
        // stored interval of 5, in seconds, now applies.
        long pushed = gps().getElapsedRealtimeNanos();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(pushed, gps().getElapsedRealtimeNanos());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(pushed, gps().getElapsedRealtimeNanos());
        // Without shake, the pushed latitude equals the target's exactly.
        assertEquals(target.lat, gps().getLatitude(), 0);

        // The shake switch stores its state, then posts ClearRecordsEvent: a few metres of jitter.
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.prefMockPoiAutoShake, true);
        EventBus.getDefault().post(new ClearRecordsEvent());
        // No idle is needed, so the event itself triggers a push that already carries jitter.
        assertNotEquals(target.lat, gps().getLatitude(), 0);
        // 0.00003 degrees of latitude is about 3.3 m (one degree is about 111 km), which bounds
        // the jitter.
        assertEquals(target.lat, gps().getLatitude(), 0.00003);
        assertEquals(target.lng, gps().getLongitude(), 0.00003);
    }
}
