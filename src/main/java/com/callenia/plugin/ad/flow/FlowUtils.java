/*
 * Holds one shared FlowAdPlugin created at class load, and forwards showFlowAd to it while
 * swallowing any Throwable so a failed show never reaches the caller.
 */
package com.callenia.plugin.ad.flow;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import app.ad.flow.FlowAdPlugin;

@Keep
public final class FlowUtils {
    public static final FlowAdPlugin csjAdFlowPlugin;
    public static final FlowUtils INSTANCE = new FlowUtils();

    public final void showFlowAd(ViewGroup viewGroup) {
        try {
            csjAdFlowPlugin.showAd(viewGroup);
        } catch (Throwable e) {
            // 展示失败时忽略
        }

    }

    static {
        csjAdFlowPlugin = new FlowAdPlugin();
    }
}
