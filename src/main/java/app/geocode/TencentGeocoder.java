/*
 * Turns a query's latitude and longitude into an address through a TencentSearch client and hands
 * one AddressResult back through query.deliver. init has to run before onQuery because it creates
 * the client, and release drops it again. Both response callbacks build the result from the
 * query's map name and coordinates. Both stop without delivering anything once the query or this
 * task is canceled.
 */
package app.geocode;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.result.AddressResult;
import app.location.BaseLocationTask;
import app.request.AddressQuery;
import app.util.AppContext;
import app.util.NetworkUtils;

/**
 * The implement of TencentMap Geocoder
 */
public class TencentGeocoder extends BaseLocationTask {

	private TencentSearch search;

	/**
	 * Copies city, recommended display name and street address from the reply. Each source object
	 * is null-checked, so a partial reply leaves the matching fields of address as they were.
	 */
	private void fillAddress(@NonNull AddressQuery query, @NonNull AddressResult address, @NonNull Geo2AddressResultObject reply) {
		if (reply != null && reply.result != null) {
			AdInfo adInfo = reply.result.ad_info;
			if (adInfo != null) {
				address.city = adInfo.city;
			}
			Geo2AddressResultObject.ReverseAddressResult.FormatterAddress formatted = reply.result.formatted_addresses;
			if (formatted != null) {
				address.name = formatted.recommend;
			}
			address.address = reply.result.address;
		}
	}

	@Override
	public void onQuery(@NonNull final AddressQuery query) {
		Geo2AddressParam param = new Geo2AddressParam();
		param.location(new LatLng(query.latitude, query.longitude));
		// Asks only for the address, without the list of nearby points of interest.
		param.getPoi(false);
		search.geo2address(param, new HttpResponseListener<Geo2AddressResultObject>() {
			@Override
			public void onSuccess(int status, Geo2AddressResultObject result) {
				if (query.isCanceled() || TencentGeocoder.this.isCanceled()) {
					return;
				}
				AddressResult address = new AddressResult(query.mapName, query.latitude, query.longitude);
				address.code = status;
				// A completed request can still carry a non-zero status. That case gets state 10
				// and no address fields, while status 0 gets state 0 and is filled from the reply.
				if (status != 0) {
					address.state = 10;
					Log.d("mc-map", "geo2Failed: " + status + ", " + (result == null ? result : result.message));
				} else {
					address.state = 0;
					fillAddress(query, address, result);
				}
				query.deliver(address);
			}

			@Override
			public void onFailure(int status, String message, Throwable throwable) {
				if (query.isCanceled() || TencentGeocoder.this.isCanceled()) {
					return;
				}
				Log.i("mc-map", "geo2Failed: " + status + ", " + message + ", " + throwable);
				if (throwable != null) {
					throwable.printStackTrace();
				}
				AddressResult address = new AddressResult(query.mapName, query.latitude, query.longitude);
				// a reachable network means the service itself failed
				if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
					address.state = 10;
				} else {
					address.state = 1;
				}
				address.code = status;
				query.deliver(address);
			}
		});
	}

	@Override
	public void init() {
		super.init();
		// The null check makes repeated init calls reuse the existing client.
		if (search == null) {
			search = new TencentSearch(AppContext.getContext());
		}
	}

	@Override
	public void release() {
		super.release();
		// onQuery dereferences this client, so it must not run again until init recreates it.
		search = null;
	}

}
