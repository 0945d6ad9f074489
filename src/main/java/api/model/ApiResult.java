package api.model;

/**
 * A server answer for the app: the result on success, else only the error fields.
 */
public class ApiResult<T> extends ApiError {
    public T result;
}
