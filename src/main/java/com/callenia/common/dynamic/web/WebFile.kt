/*
 * Immutable record of one webview file: its name, URI, MD5 checksum, versions and replace flag.
 */
package com.callenia.common.dynamic.web

import androidx.annotation.Keep

@Keep
data class WebFile(
    val is_replace: Boolean,
    val version: Int,
    val webview_code: Int,
    val webview_file_md5: String,
    val webview_file_name: String,
    val webview_file_uri: String,
    val webview_name: String,
    val webview_version: String
)
