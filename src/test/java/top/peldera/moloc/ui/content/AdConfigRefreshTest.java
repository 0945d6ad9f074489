/*
 * Checks that opening HomeActivity asks the server for the ad config of this package and channel,
 * with a bearer token. It also checks that the config the server returns is stored under
 * splash_ad_config. A MockWebServer on the app's API port answers the single request.
 */
package top.peldera.moloc.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.peldera.moloc.TestMyApplication.runUntil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import ad.AdConfig;
import app.prefs.PreferenceStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stats.StatsInitializer;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AdConfigRefreshTest {
    /**
     * A new server per test instance, started and shut down around each test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // A fixed port, because the app's base URL names it; if anything else holds it, start
        // fails.
        server.start(8765); // the app's api_base_url
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The content page asks for the config of its package and channel and keeps it for the next launch. */
    @Test
    public void homeStoresTheConfigTheServerSent() throws Exception {
        // One queued response in the server's envelope form; a second request would find no
        // response queued.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"errorMsg\":\"ok\",\"result\":{\"vendor\":\"self\"}}"));
        Robolectric.buildActivity(HomeActivity.class).setup();

        // Blocks up to ten seconds for the request that the activity sends during setup.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/misc/adcfg.php", request.getRequestUrl().encodedPath());
        assertEquals("top.peldera.moloc", request.getRequestUrl().queryParameter("pkg"));
        assertEquals(StatsInitializer.getChannel(), request.getRequestUrl().queryParameter("channel"));
        assertTrue(request.getHeader("Authorization").startsWith("Bearer "));
        // Storing happens after the response arrives on another thread, so the test runs the app
        // until the stored vendor matches the one the server sent.
        runUntil(() -> "self".equals(PreferenceStore.getInstance()
                .getObject("splash_ad_config", AdConfig.class, AdConfig.createDefault()).vendor));
    }
}
