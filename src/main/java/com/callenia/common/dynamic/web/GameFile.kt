/*
 * Immutable record of one game file: its name, URI, MD5 checksum, versions and replace flag.
 */
package com.callenia.common.dynamic.web

import androidx.annotation.Keep

@Keep
data class GameFile(
    val is_replace: Boolean,
    val version: Int,
    val game_code: Int,
    val game_file_md5: String,
    val game_file_name: String,
    val game_file_uri: String,
    val game_name: String,
    val game_version: String
)
