package com.callenia.plugin.ad.video;

import androidx.annotation.Keep;

/**
 * Result of a rewarded video (VideoAdShow, GdtVideoAd): onReward with the reward order id once the
 * video was watched and closed, or error when no ad could be shown.
 */
@Keep
public interface VideoAdListener {
    void onReward(String orderId);

    void error();
}
