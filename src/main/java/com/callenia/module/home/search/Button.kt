/*
 * Pairs a format string with a mutable integer type; SearchItem nests it.
 */
package com.callenia.module.home.search

import androidx.annotation.Keep

@Keep
data class Button(val format: String, var type: Int)
