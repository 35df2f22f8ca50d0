/*
 * Holds two rates kept as strings, so callers must parse them before doing arithmetic.
 */
package com.callenia.module.home

import androidx.annotation.Keep

@Keep
data class BuffRates(val steal_rate: String, val value1_rate: String)
