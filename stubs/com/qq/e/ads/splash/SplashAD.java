/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK class of the same name, not usable from Maven
 * Central in this form. Only the members the app calls; every load logs its ids under the tag "AdStandIn"
 * and reports "no ad" (onNoAD/onError) on the main thread, so the app falls through to its next step.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public final String appId;
    public final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Log.i("AdStandIn", "GDT splash " + appId + "/" + posId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "stand-in: no ad")));
    }
}
