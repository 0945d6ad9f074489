/*
 * Starts mocking from the header button for a saved SOSO target and checks the whole result. It
 * checks the confirmation sheet, the GPS fix converted to WGS84 with a time and accuracy set, the
 * start tip, the header state and the daemon's foreground notification. The target is saved before
 * HomeScreen is built, so the header picks it up on load. deliver then hands over the running
 * DaemonServiceO so its notification can be inspected.
 */
package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.deliver;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.poi.MapPoiOb;
import db.PoiDao;
import map.CoordinateConverter;
import top.peldera.moloc.R;
import top.peldera.moloc.moudle.daemon.DaemonServiceO;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartMockTest {

    @Test
    public void headerButtonMakesGpsReportTheWgs84PointOfTheSosoTarget() {
        MapPoiOb target = HomeScreen.poi("tiananmen", "SOSO", 39.908722, 116.397499);
        // type 1 makes this row the target the header button starts on.
        target.type = 1;
        PoiDao.getInstance().save(target);
        HomeScreen home = new HomeScreen();

        home.clickHeaderButton();
        // goOnInSheet returns the title of the sheet it answered, here the gps_close_dialog sheet.
        assertEquals(home.activity.getString(R.string.gps_close_dialog_title), home.goOnInSheet());

        // SOSO coordinates are converted to WGS84 before reaching GPS, so the expected point is
        // computed the same way.
        CoordinateConverter.LatLng2 wgs = CoordinateConverter.toWgs84(target.lat, target.lng);
        home.awaitGps(wgs.getLatitude(), wgs.getLongitude());
        // A fix needs accuracy, a wall-clock time and an elapsed-realtime stamp before the
        // location manager takes it as complete.
        assertTrue(home.gps().hasAccuracy() && home.gps().getTime() > 0 && home.gps().getElapsedRealtimeNanos() > 0);
        runUntil(() -> home.shows(R.string.tip_start_mock_location, "tiananmen"));
        assertEquals(home.activity.getString(R.string.state_player_playing), home.headerState());
        // The service is in the foreground; its notification opens Home on the mocked place.
        DaemonServiceO service = deliver();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(home.activity.getString(R.string.foreground_notify_title),
                shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification sends Home the mock_show_in_map action.
        assertEquals("mock_show_in_map_ACTION", tap.getAction());
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
