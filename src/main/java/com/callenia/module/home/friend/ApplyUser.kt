/*
 * Wraps a single integer apply_user_id as an immutable data value.
 */
package com.callenia.module.home.friend

import androidx.annotation.Keep

@Keep
data class ApplyUser(val apply_user_id: Int)
