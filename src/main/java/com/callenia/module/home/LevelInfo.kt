package com.callenia.module.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * hourOutputValue1 is Any, so Gson yields Double for numbers, String for text, LinkedTreeMap for
 * objects.
 */
@Keep
data class LevelInfo(
    @SerializedName("feed_value1")
    val feedValue1: Int,
    @SerializedName("hour_output_value1")
    val hourOutputValue1: Any,
    val icon: String,
    val level: Int,
    @SerializedName("level_name")
    val levelName: String,
    @SerializedName("next_level_id")
    val nextLevelId: Int,
    @SerializedName("upgrade_empirical_value")
    val upgradeEmpiricalValue: Int
)
