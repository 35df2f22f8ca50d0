/*
 * Top-level sign data: the per-weekday Reward list plus the Today summary.
 */
package com.callenia.module.home.task

import androidx.annotation.Keep

@Keep
data class SignHome(val reward_list: List<Reward>, val today: Today)
