/*
 * Holds three strings: a buff's name, its type and its value as text.
 */
package com.callenia.module.home

import androidx.annotation.Keep

@Keep
data class Buff(val buff_name: String, val type: String, val value: String)
