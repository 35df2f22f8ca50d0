/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK class of the same name, not usable from Maven
 * Central in this form. Only the members the app calls; every load logs its ids under the tag "AdStandIn"
 * and reports "no ad" (onNoAD/onError) on the main thread, so the app falls through to its next step.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("AdStandIn", "GDT reward video " + posId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(AdError.NO_AD, "stand-in: no ad")));
    }

    public void showAD(Activity activity) {
    }
}
