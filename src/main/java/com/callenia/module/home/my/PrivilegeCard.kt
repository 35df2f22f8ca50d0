/*
 * One privilege card: its description, id and an integer status.
 */
package com.callenia.module.home.my

import androidx.annotation.Keep

@Keep
data class PrivilegeCard(
    val describe: String,//描述
    val id: Int,
    val status: Int
)
