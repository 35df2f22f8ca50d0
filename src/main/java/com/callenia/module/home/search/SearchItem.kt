/*
 * Describes one found user; Gson fills button from a button key or, alternately, a status key.
 */
package com.callenia.module.home.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchItem(
    val avatar_url: String,
    @SerializedName(value = "button", alternate = ["status"])
    val button: Button,
    val nick_name: String,
    val unique_id: Int,
    val user_id: Int
)
