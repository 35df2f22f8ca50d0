/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK class of the same name, not usable from Maven
 * Central in this form. Only the members the app calls; every load logs its ids under the tag "AdStandIn"
 * and reports "no ad" (onNoAD/onError) on the main thread, so the app falls through to its next step.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
