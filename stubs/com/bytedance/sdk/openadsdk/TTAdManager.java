/*
 * Stand-in for the Pangle (CSJ, ByteDance) ad SDK class of the same name, old API, not on Maven
 * Central. Only the members the app calls; every load logs its slot under the tag "AdStandIn" and
 * reports "no ad" (onError) on the main thread, so the app falls through to its next step.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdManager {
    /** Pangle's "no ad" error code. */
    public static final int NO_AD = 20001;

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
                Log.i("AdStandIn", "CSJ splash " + slot.codeId + ": no ad");
                main.post(() -> listener.onError(NO_AD, "stand-in: no ad"));
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
                Log.i("AdStandIn", "CSJ reward video " + slot.codeId + ": no ad");
                main.post(() -> listener.onError(NO_AD, "stand-in: no ad"));
            }
        };
    }
}
