/*
 * Holds one apply_user_id; @Keep keeps the field name through code shrinking.
 */
package com.callenia.module.home.search

import androidx.annotation.Keep

@Keep
data class AddFriend(val apply_user_id: Int)
