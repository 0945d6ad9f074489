/*
 * Builds configured OkHttp clients. A subclass supplies a log tag and debug flag, and
 * newClientBuilder assembles a builder with two logging interceptors, a network interceptor that
 * rewrites cache headers, a 5 second connect timeout, an optional cookie jar and an optional disk
 * cache. Protected hooks let subclasses change the cache location, name and size, and whether
 * cookies are used. clientBuilder must be assigned before getClient is called; DefaultOkHttpConfig
 * assigns it in its constructor and is the fallback RetrofitServiceFactory uses.
 */
package network.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.ProcessUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient.Builder;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class OkHttpConfig {

    /**
     * Process-wide singleton with debug off, so its logging interceptor is at level NONE and the
     * request and cache interceptors write nothing.
     */
    public static final class DefaultOkHttpConfig extends OkHttpConfig {
        public static DefaultOkHttpConfig getInstance() {
            return INSTANCE;
        }

        private static final DefaultOkHttpConfig INSTANCE = new DefaultOkHttpConfig();
        private String logTag = "DefaultHttp";
        private static Builder sharedClientBuilder;
        private boolean loggingEnabled = false;

        /**
         * Runs after the field initializers, so logTag and loggingEnabled are already set when
         * newClientBuilder calls the overridden hooks. The same builder is also kept in the static
         * sharedClientBuilder.
         */
        private DefaultOkHttpConfig() {
            sharedClientBuilder = newClientBuilder();
            clientBuilder = sharedClientBuilder;
        }

        @Override
        protected String getLogTag() {
            return logTag;
        }

        @Override
        protected boolean isDebugMode() {
            return loggingEnabled;
        }

    }

    protected abstract String getLogTag();

    protected abstract boolean isDebugMode();

    /**
     * One jar for every config, created lazily by getCookieJar.
     */
    private static CookieJar cookieJar = null;

    protected String getCacheName() {
        return "okhttp";
    }

    protected String getCacheDirPath() {
        // Null when the external cache directory is unavailable, which createCache treats as no
        // cache.
        File externalCacheDir = ProcessUtils.getApplication().getExternalCacheDir();
        return externalCacheDir == null ? null : externalCacheDir.getAbsolutePath();
    }

    protected boolean isLoggingEnabled() {
        return this.isDebugMode();
    }

    protected boolean isCookieEnabled() {
        return false;
    }

    /**
     * Maximum disk cache size in bytes: 1,048,576 by default.
     */
    protected long getCacheSize() {
        return 1024 * 1024; // 1M
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Cache createCache() {
        String cacheDirPath = getCacheDirPath();
        // A null or empty path means no cache is used. Otherwise the cache lives in a subdirectory
        // named by getCacheName, for example <dir>/okhttp.
        if (!TextUtils.isEmpty(cacheDirPath)) {
            File cacheDir = new File(cacheDirPath, getCacheName());
            return new Cache(cacheDir, getCacheSize());
        }
        return null;
    }

    protected Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(getLogTag(), message);
            }
        });
        // The level is fixed when the interceptor is built, so a later change to isDebugMode does
        // not affect this interceptor.
        logging.setLevel(isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    protected Interceptor createRequestInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Checked on each request, unlike the logging level, which is set once.
                if (isLoggingEnabled()) {
                    Log.d(getLogTag(), "*****************Read-start*****************");
                    Log.d(getLogTag(), "request--->method: " + request.method());
                    Log.d(getLogTag(), "request--->url: " + request.url());
                    Log.d(getLogTag(), "request--->cache: " + request.cacheControl());
                    Log.d(getLogTag(), "request--->body: " + request.body());
                    // the credential itself is never written to the log
                    Log.d(getLogTag(), "request--->Auth: " + (request.header("Authorization") != null ? "<redacted>" : null));
                    Log.d(getLogTag(), "request--->Date: " + request.header("Date"));
                    Log.d(getLogTag(), "##################Read-end####################");
                }

                // The request goes on unchanged; this interceptor only logs.
                return chain.proceed(request);
            }
        };
    }

    protected Interceptor createCacheInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // The response is fetched first so that its success can be logged and its headers
                // rewritten.
                Response originalResponse = chain.proceed(request);
                if (isLoggingEnabled()) {
                    Log.d(getLogTag(), "*****************cache-start*****************");
                    Log.d(getLogTag(), "addCache--->method: " + request.method());
                    Log.d(getLogTag(), "addCache--->url: " + request.url());
                    Log.d(getLogTag(), "addCache--->cache: " + request.cacheControl());
                    Log.d(getLogTag(), "addCache--->Date: " + request.header("Date"));
                    Log.d(getLogTag(), "addCache--->succ: " + originalResponse.isSuccessful());
                    Log.d(getLogTag(), "##################cache-end##################");
                }
                if (originalResponse.isSuccessful()) {
                    return originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            //cache for 0s
                            .header("Cache-Control", "public, max-age=" + 0 + ", max-stale=" + 0)
                            .build();
                } else {
                    return originalResponse;
                }
            }
        };
    }

    /**
     * synchronized, so concurrent first calls create only one jar; later calls return the same
     * instance.
     */
    public static synchronized CookieJar getCookieJar() {
        if (cookieJar == null) {
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(ProcessUtils.getApplication()));
        }
        return cookieJar;
    }

    /**
     * The builder getClient builds from. It stays null unless a subclass sets it, as
     * DefaultOkHttpConfig does.
     */
    protected Builder clientBuilder;

    protected Builder newClientBuilder() {
        Builder builder = new Builder();
        // Application interceptors run in the order added, so the logging interceptor sees each
        // call before the request logger. The cache interceptor is a network interceptor, so it
        // runs only for calls that reach the network.
        builder.addInterceptor(createLoggingInterceptor())
                .addInterceptor(createRequestInterceptor())
                .addNetworkInterceptor(createCacheInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS);


        // Both steps call overridable hooks, so subclasses can change or skip cookies and cache.
        applyCookieJar(builder);

        applyCache(builder);
        return builder;
    }

    protected Builder applyCache(@NonNull Builder builder) {
        // Without a usable cache directory the builder keeps no cache.
        Cache cache = createCache();
        if (cache != null) {
            builder.cache(cache);
        }
        return builder;
    }

    protected Builder applyCookieJar(@NonNull Builder builder) {
        if (isCookieEnabled()) {
            // Off by default, because isCookieEnabled returns false.
            builder.cookieJar(getCookieJar());
        }
        return builder;
    }

    public OkHttpClient getClient() {
        // Each call builds a new OkHttpClient from the same builder, so the clients share its
        // interceptors, cookie jar and Cache object.
        return clientBuilder.build();
    }


}
