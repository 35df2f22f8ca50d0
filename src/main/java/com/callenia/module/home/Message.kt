package com.callenia.module.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only unread_count is mapped; Gson ignores any other keys in this JSON object.
 */
@Keep
data class Message(
    @SerializedName("unread_count")
    val unreadCount: Int
)
