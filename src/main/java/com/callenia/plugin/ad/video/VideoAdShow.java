/*
 * Starting a rewarded video begins as soon as a VideoAdShow is constructed, first through
 * RewardVideoLauncher. If that reports no ad, type 1 loads a video from the ad SDK under the csj
 * code id, and any other type tries GdtVideoAd, whose failure also falls back to the csj path. An
 * error from the launcher or from the csj load ends in videoListening.error(), and an earned
 * reward ends in videoListening.onReward.
 */
package com.callenia.plugin.ad.video;

import android.app.Activity;

import androidx.annotation.Keep;

import app.ad.AdManager;
import app.ad.device.DeviceIdUtil;
import app.ad.reward.RewardVideoLauncher;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.callenia.plugin.ad.Config;
import com.callenia.plugin.ad.ed.util.RewardListener;


@Keep
public final class VideoAdShow {
    public final Activity activity;
    public final VideoAdListener videoListening;

    public VideoAdShow(Activity activity, VideoAdListener videoListening) {
        this.activity = activity;
        this.videoListening = videoListening;
        // The launcher's onSuccess is ignored; only reward, no-ad and error change anything.
        new RewardVideoLauncher().showRewardAd(this.activity, new RewardListener() {
            public void onSuccess() {
            }

            public void onReward() {
                // The launcher and GDT paths pass the fixed id "ss_ad_back", while the csj path
                // passes its own random media extra.
                VideoAdShow.this.getVideoListening().onReward("ss_ad_back");
            }

            public void onNoAD(int type) {
                if (type == 1) {
                    VideoAdShow.this.initLoadVideoCSJ();
                } else {
                    VideoAdShow.this.initLoadVideoGDT();
                }

            }

            public void onAdError() {
                VideoAdShow.this.getVideoListening().error();
            }
        });
    }

    private final void initLoadVideoCSJ() {
        // A fresh 15-character string is sent as media extra and handed back through onReward,
        // tying the reward to this load.
        final String mediaExtra = DeviceIdUtil.randomString(15);
        Config config = AdManager.instance.getConfig();
        final AdSlot mAdSlot = (new AdSlot.Builder())
                .setCodeId(config != null ? config.getCsj_video() : null)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("饲料")
                .setUserID("")
                .setOrientation(2)
                .setMediaExtra(mediaExtra)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // Set once the SDK verifies the reward; a close before that (skipped or cut short) grants nothing.
        final boolean[] rewarded = {false};
        adNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
            public void onError(int code, String message) {
                VideoAdShow.this.getVideoListening().error();
            }

            public void onRewardVideoCached() {
            }

            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdShow() {
                    }

                    public void onAdVideoBarClick() {
                    }

                    // Nothing is reported unless a reward was verified first.
                    public void onAdClose() {
                        if (!rewarded[0]) return;
                        VideoAdListener listener = VideoAdShow.this.getVideoListening();
                        String extra = mediaExtra;
                        listener.onReward(extra);
                    }

                    public void onVideoComplete() {
                    }

                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The last verify call wins, so a later false clears an earlier true.
                        rewarded[0] = rewardVerify;
                    }

                    public void onSkippedVideo() {
                    }

                    public void onVideoError() {
                    }
                });
                // The ad is shown as soon as it loads, on the same activity.
                rewardVideoAd.showRewardVideoAd(VideoAdShow.this.getActivity());
            }
        });
    }

    private final void initLoadVideoGDT() {
        // A GDT error gets one more try on the csj path, whose own failure is the final error.
        GdtVideoAd.instance.loadVideo(new VideoAdListener() {
            public void error() {
                VideoAdShow.this.initLoadVideoCSJ();
            }

            public void onReward(String orderId) {
                VideoAdShow.this.getVideoListening().onReward("ss_ad_back");
            }
        });
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final VideoAdListener getVideoListening() {
        return this.videoListening;
    }
}
