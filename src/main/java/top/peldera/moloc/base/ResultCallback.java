package top.peldera.moloc.base;

/**
 * Hands back the outcome of an asynchronous call: a code (0 for success) and the result.
 */
public interface ResultCallback<T> {
    void onResult(int code, T result);
}
