package api.model;

/**
 * A server answer as it comes over the wire: {"errorCode": 0, "errorMsg": "...", "result": {...}}.
 */
public class ApiResponse<T> extends ApiError {
    public T result;
}
