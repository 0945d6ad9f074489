/*
 * Robolectric tests of ExceptionMapper.convert, checking which code each failure type maps to and
 * that being offline changes the code of a refused connection.
 */
package api.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ExceptionMapperTest {

    private final ExceptionMapper mapper = new ExceptionMapper();

    private BaseApiException convert(Throwable t) {
        // The cast makes a test fail if convert returns anything other than a BaseApiException.
        return (BaseApiException) mapper.convert(t);
    }

    @Test
    public void mapsFailuresToTheirCodes() {
        // An HTTP error response with an empty body: its status goes to subCode, while the code is
        // 1.
        BaseApiException http = convert(new HttpException(Response.error(404, ResponseBody.create(null, ""))));
        assertEquals(1, http.getCode());
        assertEquals(404, http.getSubCode());
        assertEquals(1, convert(new ConnectException("refused")).getCode());
        assertEquals(3, convert(new SocketTimeoutException()).getCode());
        assertEquals(5, convert(new JsonParseException("bad")).getCode());
        // Any throwable not matched above falls back to 99.
        assertEquals(99, convert(new IllegalStateException()).getCode());
        ServiceException service = new ServiceException(7, "no config");
        // A ServiceException is returned as the same object, not wrapped.
        assertSame(service, convert(service));
    }

    @Test
    public void aConnectFailureWhileOfflineIsCode2() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a refused connection becomes 2 and keeps its message, while a
        // timeout stays 3.
        shadowOf(cm).setActiveNetworkInfo(null);

        BaseApiException e = convert(new ConnectException("refused"));
        assertEquals(2, e.getCode());
        assertEquals("refused", e.getMessage());
        assertEquals(3, convert(new SocketTimeoutException()).getCode());
    }
}
