/*
 * One grade tier's progress: current and target grade, value3 amounts, and its privilege cards.
 */
package com.callenia.module.home.my

import androidx.annotation.Keep

@Keep
data class AllProgress(
    val current_grade: Int,//当前等级
    val current_value3: Int,
    val difference_value3: Int,
    val privilege_card: List<PrivilegeCard>,//所有特权卡
    val target_grade: Int,//目标等级
    val target_value3: Int
)
