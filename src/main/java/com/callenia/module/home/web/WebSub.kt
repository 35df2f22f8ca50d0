/*
 * A title paired with a page JavaScript callback name.
 */
package com.callenia.module.home.web

import androidx.annotation.Keep

@Keep
data class WebSub(
    val title: String,
    val callbackName: String
)
