/*
 * Wraps only apply_user_id, the same id that ApplyItem also carries.
 */
package com.callenia.module.home.message.user

import androidx.annotation.Keep

@Keep
data class UserId(
        val apply_user_id: Int
)
