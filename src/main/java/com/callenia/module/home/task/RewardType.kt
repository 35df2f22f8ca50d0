package com.callenia.module.home.task

import androidx.annotation.Keep

/**
 * Body of amount/charge: which spare balance to collect ("spare_value1".."spare_value5").
 */
@Keep
data class RewardType(
    val type: String
)
