/*
 * Stand-in for the own ad engine's response callback (com.adv.plugin_ad.net, not in the tree or on
 * Maven Central): the parsed JSON answer, or an error.
 */
package com.adv.plugin_ad.net;

import org.json.JSONObject;

public interface ResponseListener {
    void onSuccess(JSONObject result);

    void onError();
}
