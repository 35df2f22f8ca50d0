/*
 * Stand-in for the own ad engine's request parameters (com.adv.plugin_ad.net, not in the tree or on
 * Maven Central): the URL and the key/value parameters of one request.
 */
package com.adv.plugin_ad.net;

import java.util.HashMap;

public class Params {
    private String url = "";
    private HashMap<String, String> params = new HashMap<>();

    public Params setUrl(String url) {
        this.url = url;
        return this;
    }

    public Params setParams(HashMap<String, String> params) {
        this.params = params == null ? new HashMap<>() : params;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
