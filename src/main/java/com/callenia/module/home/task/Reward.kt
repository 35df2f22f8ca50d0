/*
 * One entry of SignHome's reward_list: a weekday, its SignReward, a state and a today flag.
 */
package com.callenia.module.home.task

import androidx.annotation.Keep

@Keep
data class Reward(
    val is_today: Boolean,
    val reward: SignReward,
    val state: Int,
    val week_day: Int
)
