/*
 * Declares Retrofit GET calls for ad settings and ads, each returning an RxJava Observable of an
 * ApiResponse. Every call takes a query-parameter map and an Authorization header value and sends
 * fixed JSON and no-cache headers.
 */
package top.peldera.storage.remote.net;

import ad.AdConfig;
import ad.Ad;

import io.reactivex.Observable;

import java.util.Map;

import api.model.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface INetApi {
    @GET("misc/adcfg.php")
    @Headers({"Content-Type:application/json; charset=utf-8", "Cache-Control: no-cache"})
    Observable<ApiResponse<AdConfig>> queryAdConfigDTO(@QueryMap Map<String, String> params, @Header("Authorization") String authorization);

    @GET("api/ad")
    @Headers({"Content-Type:application/json; charset=utf-8", "Cache-Control: no-cache"})
    Observable<ApiResponse<Ad>> queryAdDTO(@QueryMap Map<String, String> params, @Header("Authorization") String authorization);
    /**
     * Same path and headers as queryAdConfigDTO, so only the params map tells the two requests
     * apart. The body is left untyped as Object.
     */
    @GET("misc/adcfg.php")
    @Headers({"Content-Type:application/json; charset=utf-8", "Cache-Control: no-cache"})
    Observable<ApiResponse<Object>> queryAdClickRate(@QueryMap Map<String, String> params, @Header("Authorization") String authorization);
}
