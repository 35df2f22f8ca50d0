/*
 * Holds one system message record with a numeric id and four non-null string fields.
 */
package com.callenia.module.home.message.system

import androidx.annotation.Keep

@Keep
data class SystemData(
        val avatar_url: String,
        val create_time: String,
        val desc: String,
        val id: Int,
        val title: String
)
