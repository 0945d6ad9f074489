package app.service;

import java.util.HashMap;
import java.util.Map;

import ad.Ad;
import ad.AdConfig;
import api.exception.ExceptionMapper;
import api.exception.ServiceException;
import api.model.ApiResponse;
import app.common.SingletonHolder;
import app.security.RequestSafeImpl;
import app.security.ResponseSafeImpl;
import app.util.AppContext;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import network.service.BaseApiService;
import top.peldera.moloc.R;
import top.peldera.storage.remote.net.INetApi;

/**
 * The app's server (base URL: the setting api_base_url). Answers arrive on the main thread; a
 * failed request or an answer with an errorCode fails with ExceptionMapper's exception.
 */
public class ApiService extends BaseApiService<INetApi, ExceptionMapper, RequestSafeImpl, ResponseSafeImpl> {

    private static final SingletonHolder<ApiService> HOLDER = new SingletonHolder<ApiService>() {
        @Override
        protected ApiService create() {
            return new ApiService(AppContext.getContext().getString(R.string.api_base_url));
        }
    };

    public static ApiService getInstance() {
        return HOLDER.get();
    }

    private ApiService(String baseUrl) {
        errorParser = new ExceptionMapper();
        init(baseUrl, null);
    }

    /**
     * The splash ad config for this app package and channel.
     */
    public Observable<ApiResponse<AdConfig>> fetchAdConfig(String pkg, String channel) {
        return checked(api.queryAdConfigDTO(params("pkg", pkg, "channel", channel), getAuthorizationHeader()));
    }

    /**
     * The ad for a slot, of the given type (e.g. "open" for a splash).
     */
    public Observable<ApiResponse<Ad>> fetchAd(String slot, String type) {
        return checked(api.queryAdDTO(params("slot", slot, "type", type), getAuthorizationHeader()));
    }

    private static Map<String, String> params(String key1, String value1, String key2, String value2) {
        Map<String, String> params = new HashMap<>();
        params.put(key1, value1);
        params.put(key2, value2);
        return params;
    }

    /**
     * Delivers on the main thread; an answer with an errorCode fails as a ServiceException, and
     * every failure reaches the subscriber as ExceptionMapper's exception.
     */
    private <T> Observable<ApiResponse<T>> checked(Observable<ApiResponse<T>> call) {
        return call.map(new Function<ApiResponse<T>, ApiResponse<T>>() {
            @Override
            public ApiResponse<T> apply(ApiResponse<T> response) throws Exception {
                if (!response.succeed()) {
                    throw new ServiceException(response.errorCode, response.errorMsg);
                }
                return response;
            }
        }).compose(this.<ApiResponse<T>>getObservableTransformer());
    }

    @Override
    protected Class<INetApi> getServiceClass() {
        return INetApi.class;
    }

    @Override
    protected String getLogTag() {
        return "ApiService";
    }

    @Override
    protected RequestSafeImpl createRequestSecurity() {
        return RequestSafeImpl.getInstance();
    }

    @Override
    protected ResponseSafeImpl createResponseSecurity() {
        return ResponseSafeImpl.getInstance();
    }
}
