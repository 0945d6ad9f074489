// Stand-in for the Tencent search SDK (com.tencent.lbssearch): hears an answer, on the main thread.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int status, T result);

    void onFailure(int status, String message, Throwable error);
}
