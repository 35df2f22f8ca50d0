/*
 * Holds calendar details for one date; Gson maps the ganzhi_year and lunar_* JSON keys to shorter
 * Kotlin names, while animal and date match by their own names.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SolarCalendar(
    val animal: String,
    val date: String,
    @SerializedName("ganzhi_year") val year: String,
    @SerializedName("lunar_day_chinese") val lunarDayChinese: String,
    @SerializedName("lunar_month_chinese") val lunarMonthChinese: String,
)
