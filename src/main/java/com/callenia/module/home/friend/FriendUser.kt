/*
 * Wraps a single integer user_id as an immutable data value.
 */
package com.callenia.module.home.friend

import androidx.annotation.Keep

@Keep
data class FriendUser(val user_id: Int)
