package com.callenia.module.home.task

import androidx.annotation.Keep

/**
 * One reward amount; SignReward reads value and type from the first entry.
 */
@Keep
data class RewardValue(
    val value: Int,
    val type: String,
)
