/*
 * Checks the toolbar's share action against a local server in both of its outcomes. startServer
 * installs a dispatcher that either serves the share image or answers every request with a given
 * status. share builds the home activity, taps the action and waits until a chooser is started. It
 * then returns the intent inside that chooser, and each test checks whether the app was offered as
 * an image stream or as plain text.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.peldera.moloc.TestMyApplication.runUntil;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.peldera.moloc.R;
import top.peldera.moloc.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    /**
     * One server per test instance; tearDown shuts it down after every test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Serves the share image, or answers every request with the status given. */
    private void startServer(int status) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a 200 setup at this exact path gets the image; every other path under 200
                // gets 404, so a request to a different path would fall back to text.
                if (status == 200 && request.getPath().equals("/static/share_app.png")) {
                    // a 1x1 PNG
                    return new MockResponse().setBody(new Buffer().write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAE"
                            + "AAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0)));
                }
                return new MockResponse().setResponseCode(status == 200 ? 404 : status);
            }
        });
        // The fixed port has to match the URL the app has built in, because the app chooses the
        // address, not the test.
        server.start(8765); // the app's share_app_image_url
    }

    /** Taps the toolbar's share action and waits for the chooser; returns the intent it offers. */
    private Intent share() {
        // setup runs the activity through create, start and resume, so its toolbar menu exists
        // before the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_share);
        // A one-element array lets the lambda store the intent it pulls, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // Each pass takes the next started activity and keeps going until one is a chooser. Any
        // activity started before the chooser is consumed and dropped.
        runUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].getAction()));
        // The chooser wraps the real share intent, which is what both tests inspect.
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void withTheServerUpTheAppIsSharedAsItsImage() throws Exception {
        startServer(200);
        Intent offered = share();

        assertEquals("image/*", offered.getType());
        Uri image = offered.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("top.peldera.moloc.fileprovider", image.getAuthority());
        // The Uri ends with the share file's own name, so the content provider hands out share
        // file 1, and the download must have written to it.
        assertEquals(ShareImages.getShareFile(1).getName(), image.getLastPathSegment());
        assertTrue(ShareImages.getShareFile(1).length() > 0);
    }

    @Test
    public void withTheServerDownTheAppIsSharedAsText() throws Exception {
        startServer(503); // the server answers only that it is down
        Intent offered = share();

        assertEquals("text/plain", offered.getType());
        // Text sharing attaches no stream at all, not an empty one.
        assertNull(offered.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_app_label),
                offered.getStringExtra(Intent.EXTRA_TEXT));
    }
}
