/*
 * Groups a list of Image entries with a URL and user info.
 */
package com.callenia.module.home.share

import androidx.annotation.Keep

@Keep
data class ShareImage(
    val images: List<Image>,
    val url: String,
    val user_info: UserInfo
)
