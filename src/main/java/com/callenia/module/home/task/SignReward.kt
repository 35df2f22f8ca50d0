package com.callenia.module.home.task

import androidx.annotation.Keep

@Keep
data class SignReward(val basis_reward: List<RewardValue>?, val double_reward: List<RewardValue>?) {
    /**
     * A null or empty list gives null.
     */
    fun getValue(): Int? = basis_reward?.firstOrNull()?.value
    fun getValueType(): String? = basis_reward?.firstOrNull()?.type
}
