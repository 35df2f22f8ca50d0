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

import g.b0;
import g.d0;
import g.f0;
import g.w;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HttpInitializer implements Initializer<String> {

    @NotNull
    @Override
    public String create(@NotNull Context context) {
        // All HTTP setup happens inside this callback; the base URL and the finished client are
        // both handed to configBuilder.
        HttpConfig.INSTANCE.configure(new Function1<HttpConfigBuilder, Unit>() {
            @Override
            public Unit invoke(HttpConfigBuilder configBuilder) {
                configure(configBuilder);
                return Unit.INSTANCE;
            }

            public final void configure(@NotNull HttpConfigBuilder configBuilder) {
                String url;
                // Debuggable builds use the test server over plain http; every other build uses
                // the https production server.
                if (ActivityUtilsKt.isDebuggable()) {
                    url = "http://test.server.example";
                } else {
                    url = "https://prod.server.example";
                }
                configBuilder.setBaseUrl(url);
                final b0.a_2 builder = new b0.a_2();
                builder.k(10L, TimeUnit.SECONDS);
                builder.R0(30L, TimeUnit.SECONDS);
                builder.j0(30L, TimeUnit.SECONDS);
                g.m0.a_2 loggingInterceptor = new g.m0.a_2(g.m0.a_2.b_2.a);
                loggingInterceptor.e(g.m0.a_2.a_3.BODY);
                // 只在Debug模式下
                if (ActivityUtilsKt.isDebuggable()) {
                    builder.c(loggingInterceptor);
                }
                // The token and DeviceInfo.getParams() are read each time this callback runs, not
                // once at startup, so later changes reach outgoing requests.
                builder.d(new w() {
                    @Override
                    @NotNull
                    public f0 a(@NotNull w.a_2 chain) throws IOException {
                        d0.a_2 requestBuilder = chain.T().n();
                        requestBuilder.c(g.d_2.n);
                        applyHeaders(HttpInitializer.this, requestBuilder, DeviceInfo.getParams());
                        d0 request = requestBuilder.b();
                        return chain.g(request);
                    }
                });

                configBuilder.setClient(builder.f());
            }
        });

        // The empty string carries no data; this initializer's effect is the HttpConfig setup
        // above.
        return "";
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<>();
    }

    /**
     * version is numeric in Params and is converted to text; Content-Type is fixed to JSON in
     * UTF-8 for every request.
     */
    private void addHeaders(@NotNull d0.a_2 requestBuilder, Params params) {
        requestBuilder.a("accessToken", TokenStore.INSTANCE.getToken());
        requestBuilder.a("channelID", params.getChannelID());
        requestBuilder.a("version", String.valueOf(params.getVersion()));
        requestBuilder.a("bundle", params.getBundle());
        requestBuilder.a("uniqueID", params.getUniqueID());
        requestBuilder.a("device", params.getDevice());
        requestBuilder.a("Content-Type", "application/json;charset=UTF-8");
    }

    /**
     * Static helper that lets the anonymous callback reach the private addHeaders.
     */
    public static final void applyHeaders(HttpInitializer httpInitializer, d0.a_2 requestBuilder, Params params) {
        httpInitializer.addHeaders(requestBuilder, params);
    }
}
