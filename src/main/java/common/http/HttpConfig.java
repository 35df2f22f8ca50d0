package common.http;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Global HTTP configuration.
 */
public final class HttpConfig {

    /**
     * Global OkHttpClient; a default one until [configure] replaces it.
     */
    public static OkHttpClient client = new OkHttpClient.Builder().build();

    /**
     * Global base url; empty until [configure] sets it.
     */
    public static String baseUrl = "";

    /**
     * The state lives in static fields, so this and any other instance share one client and base
     * url.
     */
    public static final HttpConfig INSTANCE = new HttpConfig();

    /** Java callers also reach the singleton as HttpConfig.Companion. */
    public static final HttpConfig Companion = INSTANCE;

    @NotNull
    public final OkHttpClient getClient() {
        return client;
    }

    public final void setClient(@NotNull OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(client, "<set-?>");
        HttpConfig.client = client;
    }

    @NotNull
    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(@NotNull String baseUrl) {
        Intrinsics.checkParameterIsNotNull(baseUrl, "<set-?>");
        HttpConfig.baseUrl = baseUrl;
    }


    /**
     * Runs [block] on a new [HttpConfigBuilder] and stores its client and base url.
     *
     * Both must be set in [block].
     */
    public final void configure(@NotNull Function1<? super HttpConfigBuilder, Unit> block) {
        // block runs before anything is stored, so an exception from it leaves the previous client
        // and base url in place.
        Intrinsics.checkParameterIsNotNull(block, "block");
        HttpConfigBuilder builder = new HttpConfigBuilder();
        block.invoke(builder);
        OkHttpClient configuredClient = builder.getClient();
        if (configuredClient == null) {
            Intrinsics.throwNpe();
        }

        client = configuredClient;
        String configuredBaseUrl = builder.getBaseUrl();
        if (configuredBaseUrl == null) {
            Intrinsics.throwNpe();
        }

        baseUrl = configuredBaseUrl;
    }

    /**
     * Returns the current base url.
     */
    @NotNull
    public final String getBaseUrlValue() {
        // Returns the same field as getBaseUrl.
        return baseUrl;
    }
}
