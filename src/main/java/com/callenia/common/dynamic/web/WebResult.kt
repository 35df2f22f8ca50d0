/*
 * Wraps an optional WebFile, so callers must handle a null webview.
 */
package com.callenia.common.dynamic.web

import androidx.annotation.Keep

@Keep
data class WebResult(
    val webview: WebFile?
)
