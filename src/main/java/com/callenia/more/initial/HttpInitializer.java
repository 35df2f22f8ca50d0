/*
 * Configures the shared HTTP layer at startup: create passes HttpConfig a callback that picks the
 * base URL, builds an OkHttpClient with timeouts and interceptors, and stores both in the config
 * builder. The network interceptor then runs on every request, forcing a network fetch and
 * attaching the token and device headers from addHeaders. Listing ContextInitializer as a
 * dependency makes androidx.startup run that first.
 */
package com.callenia.more.initial;

import android.content.Context;

import androidx.startup.Initializer;

import app.common2.ActivityUtilsKt;
import app.common2.DeviceInfo;
import app.common2.TokenStore;

import com.callenia.common.kts.Params;

import common.http.HttpConfig;
import common.http.HttpConfigBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HttpInitializer implements Initializer<String> {

    @NotNull
    @Override
    public String create(@NotNull Context context) {
        HttpConfig.INSTANCE.configure(new Function1<HttpConfigBuilder, Unit>() {
            @Override
            public Unit invoke(HttpConfigBuilder configBuilder) {
                configure(configBuilder);
                // The Kotlin Function1 contract requires a Unit return value.
                return Unit.INSTANCE;
            }

            public final void configure(@NotNull HttpConfigBuilder configBuilder) {
                String url;
                if (ActivityUtilsKt.isDebuggable()) {
                    url = "http://test.server.example";
                } else {
                    url = "https://prod.server.example";
                }
                // A JVM system property named app.baseUrl, when set, overrides the debuggable or
                // release choice made above.
                configBuilder.setBaseUrl(System.getProperty("app.baseUrl", url));
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10L, TimeUnit.SECONDS);
                builder.writeTimeout(30L, TimeUnit.SECONDS);
                builder.readTimeout(30L, TimeUnit.SECONDS);
                // Level BODY logs headers and full bodies; the interceptor is built in every build
                // but attached only when the app is debuggable.
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                // 只在Debug模式下
                if (ActivityUtilsKt.isDebuggable()) {
                    builder.addInterceptor(loggingInterceptor);
                }
                // As a network interceptor it sees each request that actually goes over the wire,
                // after application interceptors such as the logger.
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    @NotNull
                    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        // FORCE_NETWORK makes OkHttp skip any response cache for this request.
                        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
                        addHeaders(requestBuilder, DeviceInfo.getParams());
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });

                configBuilder.setClient(builder.build());
            }
        });

        // The result value carries nothing; only the configure side effect matters.
        return "";
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(ContextInitializer.class);
    }

    private void addHeaders(@NotNull Request.Builder requestBuilder, Params params) {
        // The token is read on every request, so a token stored later shows up in later calls;
        // addHeader appends rather than replacing an existing header of the same name.
        requestBuilder.addHeader("accessToken", TokenStore.INSTANCE.getToken());
        requestBuilder.addHeader("channelID", params.getChannelID());
        requestBuilder.addHeader("version", String.valueOf(params.getVersion()));
        requestBuilder.addHeader("bundle", params.getBundle());
        requestBuilder.addHeader("uniqueID", params.getUniqueID());
        requestBuilder.addHeader("device", params.getDevice());
        requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
    }
}
