/*
 * Bundles a version, channel, bundle, identifiers and base URL; uniqueID, device and oaid can be
 * reassigned after creation.
 */
package com.callenia.common.kts

import androidx.annotation.Keep

@Keep
data class Params(
    val version: Long,
    val channelID: String,
    val bundle: String,
    var uniqueID: String,
    var device: String,
    val baseUrl: String,
    var oaid: String
)
