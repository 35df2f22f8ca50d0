/*
 * Nickname query, serialized as nick_name, paged by default at page 1 with 30 rows.
 */
package com.callenia.module.home.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchFriend(
    @SerializedName("nick_name")
    val nickName: String,
    var page: Int = 1,
    val list_rows: Int = 30
)
