/*
 * Holds an image's id, URL string and name; kept unrenamed by @Keep.
 */
package com.callenia.module.home.share

import androidx.annotation.Keep

@Keep
data class Image(
    val id: Int,
    val image_url: String,
    val name: String
)
