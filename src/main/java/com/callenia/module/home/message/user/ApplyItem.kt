/*
 * Holds one apply entry pairing user_id with apply_user_id, an is_accept flag as an Int, and a
 * nested Button.
 */
package com.callenia.module.home.message.user

import androidx.annotation.Keep

@Keep
data class ApplyItem(
        val accept_format: String,
        val avatar_url: String,
        val is_accept: Int,
        val nick_name: String,
        val user_id: Int,
        val apply_user_id: Int,
        val button: Button
)
