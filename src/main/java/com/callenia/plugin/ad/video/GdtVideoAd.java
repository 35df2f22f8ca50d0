package com.callenia.plugin.ad.video;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import app.ad.AdManager;
import app.common2.AppContext;

/**
 * GDT (Tencent) rewarded video, the fallback VideoAdShow tries after the own engine: loads the ad
 * for Config.gdt_video, shows it on the current activity, and on close, once the reward was granted,
 * hands its transaction id (or "") to the listener, as the CSJ path does; a close before the reward
 * hands nothing. No id, no activity or a load error ends in error().
 */
@Keep
public final class GdtVideoAd {
    public static final GdtVideoAd instance = new GdtVideoAd();

    public void loadVideo(final VideoAdListener listener) {
        final Activity activity = AppContext.INSTANCE.getCurrentActivity();
        String posId = AdManager.config.getGdt_video();
        if (activity == null || TextUtils.isEmpty(posId)) {
            listener.error();
            return;
        }
        final RewardVideoAD[] ad = new RewardVideoAD[1];
        final String[] orderId = {""};
        final boolean[] rewarded = {false};
        ad[0] = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                ad[0].showAD(activity);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Object transId = map == null ? null : map.get("transId");
                if (transId != null) orderId[0] = transId.toString();
                rewarded[0] = true;
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                if (!rewarded[0]) return;
                listener.onReward(orderId[0]);
            }

            @Override
            public void onError(AdError error) {
                listener.error();
            }
        });
        ad[0].loadAD();
    }
}
