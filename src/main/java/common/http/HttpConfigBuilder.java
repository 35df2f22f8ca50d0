package common.http;

import g.b0;

import i.b.a.e_2;

/**
 * The Http configuration builder.
 *
 * [client] **(Required)**
 * [baseUrl] **(Required)**
 */
public final class HttpConfigBuilder {
    /**
     * Both fields start null; configure reads them only after its block has run.
     */
    @e_2
    public b0 client;
    @e_2
    public String baseUrl;

    @e_2
    public final b0 getClient() {
        return client;
    }

    @e_2
    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setClient(@e_2 b0 client) {
        this.client = client;
    }

    public final void setBaseUrl(@e_2 String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
