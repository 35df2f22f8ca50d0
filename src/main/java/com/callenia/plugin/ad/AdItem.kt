/*
 * Holds a read-only type string and ten mutable string slots, each defaulting to empty, with
 * data-class equality and copy.
 */
package com.callenia.plugin.ad

import androidx.annotation.Keep

/**
 * Keep stops build-time code shrinking from removing this class.
 */
@Keep
data class AdItem(
    val type: String = "",

    var value1: String = "",
    var value2: String = "",
    var value3: String = "",
    var value4: String = "",
    var value5: String = "",
    var value6: String = "",
    var value7: String = "",
    var value8: String = "",
    var value9: String = "",
    var value10: String = ""
)
