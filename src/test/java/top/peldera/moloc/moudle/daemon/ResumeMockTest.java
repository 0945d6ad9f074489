/*
 * Tests that DaemonServiceO restores a mock stored by an earlier run. A target POI is saved before
 * each test, the service is started directly, and the test waits for GPS to report a location. The
 * test then checks the coordinates match the saved target exactly.
 */
package top.peldera.moloc.moudle.daemon;

import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.poi.MapPoiOb;
import app.prefs.PreferenceStore;
import db.PoiDao;
import top.peldera.moloc.ui.poi.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class ResumeMockTest {
    private LocationManager locationManager;

    /** Stores the mock target, as an earlier run of the app left it. */
    @Before
    public void storeTheTarget() {
        // These are the coordinates the assertions expect GPS to report.
        MapPoiOb target = HomeScreen.poi("eiffel", "GOOGLE", 48.85837, 2.294481);
        target.type = 1;
        PoiDao.getInstance().save(target);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts the service with the intent and returns the first location GPS reports. */
    private Location startAndAwaitGps(Intent intent) {
        // Started directly with start id 1, as Android restarts it, without an intent having been
        // recorded.
        Robolectric.buildService(DaemonServiceO.class).create().get().onStartCommand(intent, 0, 1);
        // GPS has no last location until the service sets up its mock, so this waits for the first
        // fix.
        runUntil(() -> locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void serviceStartResumesTheStoredMock() {
        // Marks mocking as on at shutdown, which is what makes the service resume the stored
        // target.
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.mockPoi, true);

        // Android restarts the sticky service with a null intent.
        Location gps = startAndAwaitGps(null);
        // A 1e-9 tolerance means the stored coordinates are reported unchanged, with no conversion
        // applied.
        assertEquals(48.85837, gps.getLatitude(), 1e-9);
        assertEquals(2.294481, gps.getLongitude(), 1e-9);
    }

    /** A stored rating record that can't be read fails the start work; the service still starts the mock it is sent. */
    @Test
    public void afterAFailedStartTheServiceStillCarriesOutItsActions() {
        // Stores a rating record that cannot be parsed.
        PreferenceStore.getInstance().putString("rate_data", "unreadable");

        // The explicit start action must still reach the stored target despite the failed start
        // work.
        assertEquals(48.85837, startAndAwaitGps(new Intent("mock_start_ACTION")).getLatitude(), 1e-9);
    }
}
