/*
 * Holds one reward entry as a type string plus an integer amount.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep

@Keep
data class Reward(val type: String, val value: Int)
