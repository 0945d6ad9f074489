/*
 * Checks that tapping the version row asks the server for the latest release, then stores the
 * answer and names the newer version in the row's summary. A MockWebServer on the port that the
 * app's API base points to answers the version endpoint with a fixed release description. The
 * reply arrives on background threads, so the test polls with runUntil until the summary changes,
 * and only then shuts the server down and reads the stored record.
 */
package top.peldera.moloc.ui.mine.sub;

import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import androidx.preference.Preference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PreferenceStore;
import app.update.AppInfo;
import top.peldera.moloc.R;
import top.peldera.moloc.ui.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Test
    public void aNewerVersionOnTheServerIsStoredAndNamedInTheSummary() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingFragment screen = (SettingFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.settings_content);
        Preference version = screen.findPreference("pref_check_ver");
        String newer = activity.getString(R.string.summary_find_new_version, "2.0.0");

        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /api/version gets the release JSON, with version name 2.0.0 and code 2. Any
                // other path gets a 404, so a request to the wrong endpoint leaves the summary
                // unchanged and runUntil never succeeds.
                return !request.getPath().equals("/api/version") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"pkg\":\"top.peldera.moloc\",\"vname\":\"2.0.0\",\"vcode\":2,"
                                + "\"addr\":\"http://localhost:8765/static/moloc-2.apk\",\"fsize\":1024}");
            }
        });
        server.start(8765); // the app's api_base_url
        try {
            version.performClick();
            // the answer comes on okhttp's thread, the store on an io thread
            runUntil(() -> newer.equals(version.getSummary().toString()));
        } finally {
            // Shutting down in finally frees port 8765 for later tests that start their own server
            // on it.
            server.shutdown();
        }

        assertEquals(newer, version.getSummary().toString());
        // The release is stored under "new_version". A null default makes a missing record fail
        // with a NullPointerException on the next line.
        AppInfo stored = PreferenceStore.getInstance().getObject("new_version", AppInfo.class, null);
        assertEquals(2, stored.versionCode);
    }
}
