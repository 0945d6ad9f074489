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
	 * Subscribes to the ad config request and forwards the payload or the error to callback; the
	 * returned Disposable stops delivery.
	 */
	public static Disposable subscribeAdConfig(String pkg, String channel, final Callback callback) {
		return ApiService
				.getInstance()
				.fetchAdConfig(pkg, channel)
				.subscribe(new Consumer<ApiResponse<AdConfig>>() {
					@Override
					public void accept(ApiResponse<AdConfig> response) {
						// Only the result field of the response reaches the callback.
						BaseApi.deliverResult(callback, response.result);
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
	 * Same pattern for an ad: result payload on success, the throwable on error after it is
	 * printed.
	 */
	public static Disposable subscribeAd(String slot, String type, final Callback callback) {
		return ApiService
				.getInstance()
				.fetchAd(slot, type)
				.subscribe(new Consumer<ApiResponse<Ad>>() {
					@Override
					public void accept(ApiResponse<Ad> response) {
						BaseApi.deliverResult(callback, response.result);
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
