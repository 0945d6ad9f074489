package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.poi.MapPoiOb;
import db.PoiDao;
import location.mock.TestProvidersShadow;
import map.CoordinateConverter;
import top.peldera.moloc.AppProcess;
import top.peldera.moloc.R;
import top.peldera.moloc.moudle.daemon.DaemonServiceO;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProvidersShadow.class)
public class StartMockTest {
    private AppProcess app;

    @Before
    public void newProcess() {
        app = new AppProcess();
    }

    @Test
    public void headerButtonMakesGpsReportTheWgs84PointOfTheSosoTarget() throws Exception {
        MapPoiOb target = HomeScreen.poi("tiananmen", "SOSO", 39.908722, 116.397499);
        target.type = 1;
        PoiDao.getInstance().save(target);
        HomeScreen home = new HomeScreen(app);

        home.clickHeaderButton();
        assertEquals(home.activity.getString(R.string.gps_close_dialog_title), home.goOnInSheet());

        CoordinateConverter.LatLng2 wgs = CoordinateConverter.toWgs84(target.lat, target.lng);
        home.awaitGps(wgs.getLatitude(), wgs.getLongitude());
        assertTrue(home.gps().hasAccuracy() && home.gps().getTime() > 0);
        app.runUntil(() -> home.shows(R.string.tip_start_mock_location, "tiananmen"));
        assertEquals(home.activity.getString(R.string.state_player_playing), home.headerState());
        // The service is in the foreground; its notification opens Home on the mocked place.
        DaemonServiceO service = app.deliver();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(home.activity.getString(R.string.foreground_notify_title),
                shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("mock_show_in_map_ACTION", tap.getAction());
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void listLocateMakesGpsReportTheRow() throws Exception {
        HomeScreen home = new HomeScreen(app);

        // Past the location sheet, GPS reports the row: a Google map place is already WGS-84.
        assertEquals("GOOGLE", home.startMockingRow(0).map);

        app.runUntil(() -> home.activity.getString(R.string.state_player_playing).equals(home.headerState()));
        assertEquals(home.activity.getString(R.string.state_player_playing), home.headerState());
    }
}
