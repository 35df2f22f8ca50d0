/*
 * Pairs a task id with an optional video_trans_id that defaults to empty.
 */
package com.callenia.module.home.task

import androidx.annotation.Keep

@Keep
data class RewardId(
    val task_id: Int,
    val video_trans_id: String? = ""
)
