/*
 * Holds one day's entry: its date string, its optional rewards and an integer state.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep

@Keep
data class SignDay(
    val date: String,
    val reward: RewardList?,
    val state: Int,
)
