package common.http;

import e.q2.s.l;
import e.q2.t.i0;
import e.y1;

import g.b0;

import i.b.a.d_2;

/**
 * Global HTTP configuration.
 */
public final class HttpConfig {

    /**
     * Global OkHttpClient; a default one until [configure] replaces it.
     */
    public static b0 client = new b0.a_2().f();

    /**
     * Global base url; empty until [configure] sets it.
     */
    public static String baseUrl = "";

    /**
     * The state lives in static fields, so this and any other instance share one client and base
     * url.
     */
    public static final HttpConfig INSTANCE = new HttpConfig();

    @d_2
    public final b0 getClient() {
        return client;
    }

    public final void setClient(@d_2 b0 client) {
        i0.q(client, "<set-?>");
        HttpConfig.client = client;
    }

    @d_2
    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(@d_2 String baseUrl) {
        i0.q(baseUrl, "<set-?>");
        HttpConfig.baseUrl = baseUrl;
    }


    /**
     * Runs [block] on a new [HttpConfigBuilder] and stores its client and base url.
     *
     * Both must be set in [block].
     */
    public final void configure(@d_2 l<? super HttpConfigBuilder, y1> block) {
        // block runs before anything is stored, so an exception from it leaves the previous client
        // and base url in place.
        i0.q(block, "block");
        HttpConfigBuilder builder = new HttpConfigBuilder();
        block.invoke(builder);
        b0 configuredClient = builder.getClient();
        if (configuredClient == null) {
            i0.K();
        }

        client = configuredClient;
        String configuredBaseUrl = builder.getBaseUrl();
        if (configuredBaseUrl == null) {
            i0.K();
        }

        baseUrl = configuredBaseUrl;
    }

    /**
     * Returns the current base url.
     */
    @d_2
    public final String getBaseUrlValue() {
        // Returns the same field as getBaseUrl.
        return baseUrl;
    }
}
