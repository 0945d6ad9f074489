/*
 * Stops an active mock from the header button and checks that everything it set up is taken down.
 * Checked are the GPS test provider, the mocking flag, the daemon's foreground state, the stop tip
 * and the header state. The rate record is stored before HomeScreen is built so that stopping
 * finds a rating due. The rate sheet's OK then starts the store for a result. Its return is
 * delivered only after 16 s of looper time, past the 15 s threshold the test counts on, so one
 * rating is counted.
 */
package top.peldera.moloc.ui.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.deliver;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.mock.PoiMockManager;
import app.prefs.PreferenceStore;
import app.rate.RateRecord;
import top.peldera.moloc.R;
import top.peldera.moloc.moudle.daemon.DaemonServiceO;

@RunWith(RobolectricTestRunner.class)
// Instrumented, RateManager reads the looper's clock, so the test can be away for 16 s.
@Config(instrumentedPackages = "app.rate")
public class StopMockTest {

    @Test
    public void headerButtonStopsMockingAndOffersTheStoreWhenARatingIsDue() {
        // Used four times on three days, last reminded eight days ago: a rating is due.
        RateRecord used = new RateRecord();
        used.commentCount = 4;
        used.dayCount = 3;
        used.lastRemindTime = ShadowSystem.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        PreferenceStore.getInstance().putObject("rate_data", RateRecord.class, used);
        HomeScreen home = new HomeScreen();
        // Mocking must be running before the header button means stop.
        home.startMockingRow(0);
        DaemonServiceO service = deliver();

        home.clickHeaderButton();
        // Stopping removes the GPS test provider, so its absence marks the end of the asynchronous
        // stop.
        runUntil(() -> !home.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER));

        assertFalse(home.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER));
        assertFalse(PoiMockManager.getInstance().isMocking());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(home.shows(R.string.tip_stop_mock_location));
        assertEquals(home.activity.getString(R.string.state_player_idle), home.headerState());

        // The rate sheet: OK opens the store; coming back after more than 15 s counts a rating.
        assertEquals(home.activity.getString(R.string.rate_dialog_title), home.clickInSheet(R.id.sheet_positive));
        // The store is started for a result, which is what lets the return be timed.
        Intent market = shadowOf(home.activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=" + home.activity.getPackageName(), market.getDataString());
        // Sixteen seconds is more than the 15 s needed, so the return counts as a rating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        shadowOf(home.activity).receiveResult(market, Activity.RESULT_OK, null);
        RateRecord stored = PreferenceStore.getInstance().getObject("rate_data", RateRecord.class, null);
        // A total of 1 shows the single return was counted once.
        assertEquals(1, stored.commentTotal);
    }
}
