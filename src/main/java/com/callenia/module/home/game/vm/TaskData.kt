package com.callenia.module.home.game.vm

import androidx.annotation.Keep

/**
 * Response of hall/new_task_list: the novice tasks of the current day.
 */
@Keep
data class TaskData(
    val task: TaskDayData
)
