/*
 * Stand-in for the Pangle (CSJ, ByteDance) ad SDK class of the same name, old API, not on Maven
 * Central. Only the members the app calls; every load logs its slot under the tag "AdStandIn" and
 * reports "no ad" (onError) on the main thread, so the app falls through to its next step.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    public static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
