/*
 * Stand-in for the Pangle (CSJ, ByteDance) ad SDK class of the same name, old API, not on Maven
 * Central. Only the members the app calls; every load logs its slot under the tag "AdStandIn" and
 * reports "no ad" (onError) on the main thread, so the app falls through to its next step.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
