/*
 * Bundles a list of SignDate cells with a Calendar instance; isNet can be reassigned after
 * construction.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep
import java.util.Calendar

@Keep
data class SignListDate(val list: ArrayList<SignDate>, var isNet: Boolean, val calendar: Calendar)
