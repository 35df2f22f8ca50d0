/*
 * Groups a day's basic rewards under the basis_reward key, matched by property name.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep

@Keep
data class RewardList(
    val basis_reward: List<Reward>,
)
