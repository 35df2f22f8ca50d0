/*
 * Profile fields plus current grade progress; with no SerializedName, each property name must
 * equal its JSON key.
 */
package com.callenia.module.home.my

import androidx.annotation.Keep

@Keep
data class CurrentProgress(
    val age: Int,
    val avatar_url: String,
    val gender: Int,
    val grade: Int,
    val introduce: String,
    val nick_name: String,
    val region: String,
    val unique_id: Int,
    val value1: Long,
    val value2: Long,
    val value3: Long,
    val value4: Long,
    val value5: Long,
    val percentage: Int,//进度
    val user_value3: Long,
    val lost_count: Int,
    val intro: String,
)
