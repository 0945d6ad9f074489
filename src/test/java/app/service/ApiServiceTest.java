package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.AdConfig;
import app.api.BaseApi;
import app.rx.RxSubscriptions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Object> answers = new ArrayList<>();

    private final BaseApi.Callback<AdConfig> callback = new BaseApi.Callback<AdConfig>() {
        @Override
        public void onSuccess(AdConfig result) {
            answers.add(result);
        }

        @Override
        public void onFail(int code, int subCode, String message) {
            answers.add(code + "/" + subCode + "/" + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start(8765); // the app's api_base_url
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Idles the main thread, where answers are delivered, until the io thread's answer arrived. */
    private Object awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.remove(0);
    }

    @Test
    public void deliversTheAdConfigOfPackageAndChannel() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"errorMsg\":\"ok\",\"result\":{\"vendor\":\"self\"}}"));

        RxSubscriptions.subscribeQueryResult("top.peldera.moloc", "official", callback);

        assertEquals("self", ((AdConfig) awaitAnswer()).vendor);
        RecordedRequest request = server.takeRequest();
        assertEquals("/misc/adcfg.php", request.getRequestUrl().encodedPath());
        assertEquals("top.peldera.moloc", request.getRequestUrl().queryParameter("pkg"));
        assertEquals("official", request.getRequestUrl().queryParameter("channel"));
        assertTrue(request.getHeader("Authorization").startsWith("Bearer "));
    }

    @Test
    public void deliversTheServersErrorCodeAndHttpFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errorCode\":404,\"errorMsg\":\"no data\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        RxSubscriptions.subscribeQueryResult("other.app", "official", callback);
        assertEquals("9999/404/no data", awaitAnswer());
        RxSubscriptions.subscribeQueryResult("other.app", "official", callback);
        assertEquals("1/500/HTTP 500 Server Error", awaitAnswer());
    }
}
