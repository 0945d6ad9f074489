/*
 * Runs SplashActivity under Robolectric against a MockWebServer on port 8765, with the splash ad
 * config set to vendor self, and checks both outcomes. In the first, a served ad shows its skip
 * countdown, tapping the brand opens the ad page and skip opens HomeActivity; in the second, a
 * failed ad request leads straight to HomeActivity. setUp writes both preferences and starts the
 * server before any test builds the activity, and tearDown stops the server so the fixed port is
 * free again. awaitStarted waits for a started activity and then consumes it, so successive calls
 * return launches in order.
 */
package top.peldera.moloc.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import ad.AdConfig;
import app.prefs.PreferenceStore;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;
import top.peldera.moloc.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SelfSplashTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own server, started
     * in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        // Both preferences must be stored before Robolectric builds SplashActivity, which each
        // test does itself.
        PreferenceStore.getInstance().putBoolean(PreferenceStore.CacheKeys.firstShowLicence, false);
        AdConfig self = new AdConfig();
        self.vendor = "self";
        PreferenceStore.getInstance().putObject("splash_ad_config", AdConfig.class, self);
        // A fixed port is used rather than start() because the app's base URL names 8765; if the
        // port is already taken, the bind fails and setUp throws.
        server.start(8765); // the app's api_base_url
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent awaitStarted() {
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up;
        // getNextStartedActivity then removes it, and a later call waits for the next launch.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The server's ad is shown with the countdown; a tap opens its page, skip opens Home. */
    @Test
    public void adIsShownAndSkipOpensHome() throws Exception {
        // The PNG asset is read once into a Buffer. Each image reply sends a clone, so every image
        // request still gets the full bytes.
        Buffer image = new Buffer();
        try (InputStream png = RuntimeEnvironment.getApplication().getAssets().open("init/init_amap_01.png")) {
            image.readFrom(png);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path starting with /api/ad gets a JSON envelope with errorCode 0 and a
                // result whose img points back at this server's /ad.png and whose url is the page
                // to open. Every other path gets the image.
                if (request.getPath().startsWith("/api/ad")) {
                    return new MockResponse().setBody("{\"errorCode\":0,\"errorMsg\":\"ok\",\"result\":{\"img\":\""
                            + server.url("/ad.png") + "\",\"url\":\"http://localhost:8765/page\"}}");
                }
                return new MockResponse().setBody(image.clone());
            }
        });
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.img_skip);
        // Waits until the skip view is visible and holds countdown text, which shows the ad was
        // loaded and displayed.
        runUntil(() -> skip.getVisibility() == View.VISIBLE && skip.getText().length() > 0);

        // The image URL only exists in the ad reply, so the first recorded request is the ad query
        // with its slot and type parameters.
        RecordedRequest request = server.takeRequest();
        assertEquals("splashSelf", request.getRequestUrl().queryParameter("slot"));
        assertEquals("open", request.getRequestUrl().queryParameter("type"));
        // The pattern accepts any count from 1 to 5, so the check holds whichever second the
        // countdown has reached.
        assertTrue(skip.getText().toString().matches("Skip [1-5]"));
        // The brand tap must be checked before skip, because awaitStarted consumes launches in the
        // order they were started.
        splash.findViewById(R.id.img_brand).performClick();
        Intent page = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost:8765/page", page.getDataString());
        skip.performClick();
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void serverErrorOpensHome() throws Exception {
        // Only one response is queued, and the 500 answers the ad request; no ad or image is
        // served.
        server.enqueue(new MockResponse().setResponseCode(500));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
