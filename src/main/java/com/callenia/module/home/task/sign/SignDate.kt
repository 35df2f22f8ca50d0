/*
 * Describes one calendar cell by day, week and month; data stays null unless a SignDay is attached
 * later.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep

@Keep
data class SignDate(val day: Int, val week: Int, val month: Int, var data: SignDay? = null)
