/*
 * Drives RxSubscriptions.subscribeAdConfig against a local MockWebServer and checks what reaches
 * BaseApi.Callback. Answers are produced off the main thread and delivered on the main looper. The
 * test therefore enqueues all responses first, makes one call, and waits in awaitAnswer before
 * making the next call. The callback appends every success or failure to the shared answers list
 * in arrival order.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static top.peldera.moloc.TestMyApplication.runUntil;

import ad.AdConfig;
import app.api.BaseApi;
import app.rx.RxSubscriptions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The callback fills this list and awaitAnswer drains it one entry at a time; a failure is
     * stored as "code/subCode/message".
     */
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
        // A fixed port is used because the request goes to the configured base URL, not to
        // server.url(); start throws if the port is busy.
        server.start(8765); // the app's api_base_url
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Idles the main thread, where answers are delivered, until the io thread's answer arrived. */
    private Object awaitAnswer() {
        runUntil(() -> !answers.isEmpty());
        // remove(0) hands back answers in arrival order and leaves the list empty for the next
        // wait.
        return answers.remove(0);
    }

    @Test
    public void deliversTheServersErrorCodeAndHttpFailures() {
        // The server serves one response per request in enqueue order: the first call gets this
        // body and the second gets the 500.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":404,\"errorMsg\":\"no data\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        RxSubscriptions.subscribeAdConfig("other.app", "official", callback);
        // A body carrying errorCode is a failure even with HTTP 200: the expected string has 9999
        // as code, with the body's errorCode and errorMsg as subCode and message.
        assertEquals("9999/404/no data", awaitAnswer());
        RxSubscriptions.subscribeAdConfig("other.app", "official", callback);
        // A non-2xx status fails with code 1, the HTTP status as subCode and the status line text
        // as message.
        assertEquals("1/500/HTTP 500 Server Error", awaitAnswer());
    }
}
