/*
 * Callbacks for a flow ad view: a ready view, or no ad.
 */
package com.callenia.plugin.ad.ed.flow;

import androidx.annotation.Keep;

@Keep
public interface FlowAdListener {
    void onSuccess(FlowAdView adView);

    void onNoAD(int type);
}
