/*
 * Reward ad outcomes: loaded, reward earned, no ad, error.
 */
package com.callenia.plugin.ad.ed.util;

import androidx.annotation.Keep;

@Keep
public interface RewardListener {
    void onSuccess();

    void onReward();

    void onNoAD(int type);

    void onAdError();
}
