/*
 * Gson-mapped record of an avatar, nickname, info text, time and link; two fields read snake_case
 * JSON keys.
 */
package com.callenia.module.home.game.vm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Horn(
    @SerializedName("avatar_url")
    val avatarUrl: String,
    val info: String,
    @SerializedName("nick_name")
    val nickName: String,
    val time: String,
    val url: String,
)
