/*
 * Checks the OkHttpClient that OkHttpConfig builds. For the shared DefaultOkHttpConfig it checks
 * the connect timeout, the cache directory and the absence of a cookie jar. Through the
 * CookieConfig subclass, which turns cookies and debug mode on, it checks that a Set-Cookie from
 * one answer is sent back with the next request.
 */
package network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpConfigTest {

    static final class CookieConfig extends OkHttpConfig {
        CookieConfig() {
            // clientBuilder is filled from newClientBuilder here in the constructor, before
            // getClient is ever called on this config.
            clientBuilder = newClientBuilder();
        }

        @Override
        protected String getLogTag() {
            return "CookieHttp";
        }

        @Override
        protected boolean isDebugMode() {
            return true;
        }

        @Override
        protected boolean isCookieEnabled() {
            return true;
        }
    }

    @Test
    public void defaultClientHasItsTimeoutAndCacheButNoCookies() {
        OkHttpClient client = OkHttpConfig.DefaultOkHttpConfig.getInstance().getClient();
        // The connect timeout is 5000 ms; cache().directory() is read, so a cache must be
        // configured, and it sits in a folder named okhttp.
        assertEquals(5000, client.connectTimeoutMillis());
        assertEquals("okhttp", client.cache().directory().getName());
        // NO_COOKIES means no cookie is stored and none is sent.
        assertEquals(CookieJar.NO_COOKIES, client.cookieJar());
    }

    @Test
    public void cookiesOfAnAnswerGoBackWithTheNextRequestWhenEnabled() throws Exception {
        // try-with-resources shuts the server down even if an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            // Max-Age of 3600 s keeps the cookie valid for the second request.
            server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Max-Age=3600").setBody("one"));
            server.enqueue(new MockResponse().setBody("two"));
            OkHttpClient client = new CookieConfig().getClient();

            // close releases each response body before the next call.
            client.newCall(new Request.Builder().url(server.url("/login")).build()).execute().close();
            client.newCall(new Request.Builder().url(server.url("/me")).build()).execute().close();

            // takeRequest returns requests in arrival order. The login request carried no cookie,
            // and the second carries only name=value without the attributes.
            assertNull(server.takeRequest().getHeader("Cookie"));
            assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
        }
    }
}
