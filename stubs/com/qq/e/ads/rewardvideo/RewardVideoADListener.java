/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK class of the same name, not usable from Maven
 * Central in this form. Only the members the app calls; every load logs its ids under the tag "AdStandIn"
 * and reports "no ad" (onNoAD/onError) on the main thread, so the app falls through to its next step.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
