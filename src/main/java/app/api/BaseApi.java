package app.api;

import api.exception.BaseApiException;
import api.exception.ExceptionMapper;

/**
 * Hands the outcome of a server request to the caller's callback: the result, or the error as
 * ExceptionMapper's codes and message.
 */
public class BaseApi {

    /**
     * The one callback of the app's server requests (ad config, ads). onFail gets ExceptionMapper's
     * code (1 HTTP/connect, 2 offline, 3 timeout, 5 parse, 99 other, 9999 server), the sub code
     * (HTTP status or the server's errorCode, else 0) and the message.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int code, int subCode, String message);
    }

    private static final ExceptionMapper MAPPER = new ExceptionMapper();

    public static <T> void deliverResult(Callback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * A throwable that is already mapped keeps its codes; any other goes through ExceptionMapper.
     */
    public static void deliverError(Callback<?> callback, Throwable t) {
        if (callback == null) {
            return;
        }
        BaseApiException e = t instanceof BaseApiException ? (BaseApiException) t : (BaseApiException) MAPPER.convert(t);
        callback.onFail(e.getCode(), e.getSubCode(), e.getMessage());
    }
}
