package top.peldera.moloc.moudle.daemon;

import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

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

    @Test
    public void serviceStartResumesTheStoredMock() {
        MapPoiOb target = HomeScreen.poi("eiffel", "GOOGLE", 48.85837, 2.294481);
        target.type = 1;
        PoiDao.getInstance().save(target);
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.mockPoi, true);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);

        // Android restarts the sticky service with a null intent.
        Robolectric.buildService(DaemonServiceO.class).create().get().onStartCommand(null, 0, 1);
        runUntil(() -> locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null);
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(48.85837, gps.getLatitude(), 1e-9);
        assertEquals(2.294481, gps.getLongitude(), 1e-9);
    }

    /** A stored rating record that can't be read fails the start work; the service still starts the mock it is sent. */
    @Test
    public void afterAFailedStartTheServiceStillCarriesOutItsActions() {
        MapPoiOb target = HomeScreen.poi("eiffel", "GOOGLE", 48.85837, 2.294481);
        target.type = 1;
        PoiDao.getInstance().save(target);
        PreferenceStore.getInstance().putString("rate_data", "unreadable");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);

        Robolectric.buildService(DaemonServiceO.class).create().get().onStartCommand(new Intent("mock_start_ACTION"), 0, 1);
        runUntil(() -> locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null);
        assertEquals(48.85837, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude(), 1e-9);
    }
}
