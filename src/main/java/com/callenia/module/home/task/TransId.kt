/*
 * Wraps one non-null video_trans_id, unlike RewardId, where it is optional.
 */
package com.callenia.module.home.task

import androidx.annotation.Keep

@Keep
data class TransId(
    val video_trans_id: String
)
