/*
 * Top-level Gson model mapping four JSON keys onto current progress, all grade tiers and two menu
 * link lists.
 */
package com.callenia.module.home.my

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MyData(
    @SerializedName("current_grade_progress")
    val currentProgress: CurrentProgress,
    @SerializedName("all_grade_progress")
    val allProgress: List<AllProgress>,
    @SerializedName("mine_amount_area_menu")
    val amountAreaMenu: List<MyLink>,
    @SerializedName("mine_bottom_area_menu")
    val bottomAreaMenu: List<MyLink>,
)
