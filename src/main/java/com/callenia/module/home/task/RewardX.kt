package com.callenia.module.home.task

import androidx.annotation.Keep

@Keep
data class RewardX(val basis_reward: List<RewardValue>?, val double_reward: List<RewardValue>?) {
    /**
     * A null list gives null, but an empty list throws IndexOutOfBoundsException.
     */
    fun getValue(): Int? = basis_reward?.get(0)?.value
    fun getValueType(): String? = basis_reward?.get(0)?.type
}
