package app.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.callenia.plugin.ad.ed.util.RewardListener;
import com.callenia.plugin.ad.ed.video.VideoActivity;

import app.ad.AdRequester;
import app.ad.data.AdData;
import app.ad.device.AdLoadCallback;
import app.ad.net.RewardListenerHolder;

/**
 * Own-engine rewarded video: requests a video ad for the reward slot, hands the listener to
 * RewardListenerHolder (VideoActivity reports close/error there) and plays the ad in
 * VideoActivity (extra "data"). Without an ad the listener gets onNoAD(type): 1 lets the caller
 * fall back to CSJ, other types to GDT.
 */
public class RewardVideoLauncher {
    public static final String SLOT_ID = "999999996";

    public void showRewardAd(final Activity activity, final RewardListener listener) {
        AdRequester.requestAd(activity, new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdData adData) {
                if (adData == null || TextUtils.isEmpty(adData.getVideoUrl()) || activity.isFinishing()) {
                    listener.onNoAD(0);
                    return;
                }
                RewardListenerHolder.getInstance().setListener(listener);
                activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("data", adData));
            }

            @Override
            public void onAdFailed(int errorCode) {
                listener.onNoAD(errorCode);
            }
        }, SLOT_ID);
    }
}
