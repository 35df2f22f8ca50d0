/*
 * A mutable holder that HttpConfig.configure hands to its block; the block must set both client
 * and baseUrl, since configure throws a NullPointerException if either is still null afterwards.
 */
package common.http;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.Nullable;

/**
 * The Http configuration builder.
 *
 * [client] **(Required)**
 * [baseUrl] **(Required)**
 */
public final class HttpConfigBuilder {
    @Nullable
    public OkHttpClient client;
    @Nullable
    public String baseUrl;

    @Nullable
    public final OkHttpClient getClient() {
        return client;
    }

    @Nullable
    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setClient(@Nullable OkHttpClient client) {
        this.client = client;
    }

    public final void setBaseUrl(@Nullable String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
