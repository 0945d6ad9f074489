/*
 * Base for remote API clients: init creates the Retrofit service proxy and then the request and
 * response security objects, while subclasses supply the service interface, log tag and security
 * factories. Streams passed through either transformer have any upstream error replaced by the
 * result of errorParser.convert, and getObservableTransformer also sets the threads used.
 * ResponseMapper turns a raw ApiResponse into an ApiResult and fits an RxJava map step.
 */
package network.service;

import android.util.Log;

import api.exception.ExceptionMapper;
import api.model.ApiError;
import api.model.ApiResponse;
import api.model.ApiResult;

import app.security.SecurityConfig;
import app.security.SecurityPolicy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

/**
 * @desc 用来定义远程服务请求接口的基类
 */
public abstract class BaseApiService<T, E extends ExceptionMapper, RS extends SecurityConfig, RPS extends SecurityPolicy<? extends ApiError>> {


    /**
     * A success with a non-null result gives a wrapper holding only the result, with errorCode and
     * errorMsg left at their defaults. Anything else gives a wrapper holding the error code and
     * message and no result.
     */
    public static class ResponseMapper<T> implements Function<ApiResponse<T>, ApiResult<T>> {
        @Override
        public ApiResult<T> apply(ApiResponse<T> remoteResult) throws Exception {
            ApiResult<T> wrapper = new ApiResult<T>();
            wrapper.errorCode = remoteResult.errorCode;
            wrapper.errorMsg = remoteResult.errorMsg;
            // Example: if succeed() is true but result is null, the check fails, so the caller
            // gets the code and message rather than an empty success.
            if (remoteResult.succeed() && remoteResult.result != null) {
                return wrapResult(remoteResult.result);
            }
            return wrapper;
        }

        /**
         * Overridable hook that decides how a successful payload is wrapped.
         */
        protected ApiResult<T> wrapResult(T result) {
            ApiResult<T> wrapper = new ApiResult<T>();
            wrapper.result = result;
            return wrapper;
        }

        protected ResponseMapper() {
        }
    }

    /**
     * Both transformers use this to convert errors, so it must be non-null by the time an error
     * reaches them, or the handler itself throws.
     */
    protected E errorParser;
    protected T api;
    protected RS requestSecurity;
    protected RPS responseSecurity;

    /**
     * The api is built before the two security factories run, so those overrides may use it. A null
     * httpClient falls back to the default client.
     */
    protected void init(String baseUrl, OkHttpClient httpClient) {
        // A null httpClient is resolved inside RetrofitServiceFactory.
        api = new RetrofitServiceFactory<T>(baseUrl, httpClient, getServiceClass()).getService();
        requestSecurity = createRequestSecurity();
        responseSecurity = createResponseSecurity();
    }

    /**
     * The method's own type parameter T is separate from the class's service type, so the
     * transformer fits a stream of any type. Only errors are handled here; threading is left
     * unchanged.
     */
    protected <T> ObservableTransformer<T, T> getErrorTransformer() {
        return new ObservableTransformer<T, T>() {

            public ObservableSource<T> apply(Observable<T> observable) {
                return observable.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {

                    public ObservableSource<? extends T> apply(Throwable throwable) throws Exception {
                        Log.i(getLogTag(), "getErrorTransformer.onError:" + throwable);
                        return Observable.error(errorParser.convert(throwable));
                    }
                });
            }
        };
    }


    protected String getAuthorizationHeader() {
        return "Bearer dev";
    }

    protected <T> ObservableTransformer<T, T> getObservableTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn and unsubscribeOn put subscription and disposal on the io pool, and
                // observeOn delivers items on the main thread. Because onErrorResumeNext comes
                // after observeOn, the converted error is also emitted on the main thread.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {

                            @Override
                            public ObservableSource<? extends T> apply(Throwable throwable) throws Exception {
                                Log.i(getLogTag(), "getObservableTransformer.onError: " + throwable);
                                return Observable.error(errorParser.convert(throwable));
                            }
                        });
            }
        };
    }

    /**
     * init passes this interface to Retrofit to create the api proxy.
     */
    protected abstract Class<T> getServiceClass();

    protected abstract String getLogTag();

    protected abstract RS createRequestSecurity();

    protected abstract RPS createResponseSecurity();

}
