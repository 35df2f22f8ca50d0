package com.callenia.module.home.task

import androidx.annotation.Keep

/**
 * The five spare (uncollected) balances of TaskData, one per amount kind; the task tab shows each
 * in its reward slot and charges it through RewardType("spare_valueN").
 */
@Keep
data class Spare(
    val spare_value1: Int,
    val spare_value2: Int,
    val spare_value3: Int,
    val spare_value4: Int,
    val spare_value5: Int
)
