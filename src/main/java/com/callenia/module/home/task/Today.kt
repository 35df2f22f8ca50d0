package com.callenia.module.home.task

import androidx.annotation.Keep

/**
 * Both reward fields are SignReward, so getValue reads basis_reward's first entry.
 */
@Keep
data class Today(
    val continue_days: Int,
    val if_double: Int,
    val reward: SignReward,
    val tomorrow_sign_reward: SignReward
)
