/*
 * Pairs a day number with that day's Task list; @Keep keeps it from minification.
 */
package com.callenia.module.home.game.vm

import androidx.annotation.Keep
import com.callenia.module.home.Task

@Keep
data class TaskDayData(val day: Int,val list: List<Task>)
