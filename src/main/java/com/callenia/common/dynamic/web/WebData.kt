/*
 * Immutable pair of an integer code and a version string.
 */
package com.callenia.common.dynamic.web

import androidx.annotation.Keep

@Keep
data class WebData(
    val code: Int,
    val version: String,
)
