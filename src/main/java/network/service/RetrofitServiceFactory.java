/*
 * Creates the Retrofit proxy for a service interface once, in the constructor, and getService
 * hands it out.
 */
package network.service;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitServiceFactory<T> {
    private final T service;

    public RetrofitServiceFactory(String baseUrl, OkHttpClient httpClient, Class<T> serviceClass) {
        // A null client falls back to a client built from the DefaultOkHttpConfig singleton.
        OkHttpClient client = httpClient == null ? OkHttpConfig.DefaultOkHttpConfig.getInstance().getClient() : httpClient;
        // Retrofit tries converters in the order added, so scalar types such as String are read
        // before Gson handles the rest, and the RxJava 2 adapter lets service methods return
        // Observable types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(serviceClass);
    }


    public T getService() {
        return service;
    }
}
