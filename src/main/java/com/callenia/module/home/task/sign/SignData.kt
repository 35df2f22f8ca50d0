/*
 * Maps the sign-in payload: the consecutive-day count, the per-day entries and calendar details,
 * with Gson's @SerializedName linking the JSON keys to the Kotlin names.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SignData(
    @SerializedName("continue_days") val continueDays: Int,
    @SerializedName("data") val list: List<SignDay>,
    @SerializedName("solar_calendar") val solarCalendar: SolarCalendar,
)
