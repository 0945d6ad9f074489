package app.rx;

import app.api.BaseApi;
import ad.Ad;
import ad.AdConfig;
import api.model.ApiResponse;
import app.service.ApiService;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxSubscriptions extends BaseApi {

	/**
	 * Subscribes to the query request and forwards the payload or the error to callback; the
	 * returned Disposable stops delivery.
	 */
	public static Disposable subscribeQueryResult(String path, String name, final Callback callback) {
		return ApiService
				.getInstance()
				.fetchQueryResult(path, name)
				.subscribe(new Consumer<ApiResponse<AdConfig>>() {
					@Override
					public void accept(ApiResponse<AdConfig> result) {
						// Only the result field of the response reaches the callback.
						BaseApi.deliverResult(callback, result.result);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable t) {
						t.printStackTrace();
						BaseApi.deliverError(callback, t);
					}
				});
	}

	/**
	 * Same pattern for lookups: result payload on success, the throwable on error after it is
	 * printed.
	 */
	public static Disposable subscribeLookupResult(String path, String name, final Callback callback) {
		return ApiService
				.getInstance()
				.fetchLookupResult(path, name)
				.subscribe(new Consumer<ApiResponse<Ad>>() {
					@Override
					public void accept(ApiResponse<Ad> result) {
						BaseApi.deliverResult(callback, result.result);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable t) {
						t.printStackTrace();
						BaseApi.deliverError(callback, t);
					}
				});
	}

}
