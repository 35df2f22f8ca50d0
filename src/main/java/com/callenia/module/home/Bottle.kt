/*
 * Holds three Int fields (have, limit, count) plus a Boolean type flag.
 */
package com.callenia.module.home

import androidx.annotation.Keep

@Keep
data class Bottle(val have: Int, val limit: Int, val count: Int, val type: Boolean)
