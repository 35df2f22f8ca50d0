package com.callenia.module.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Wire names come from SerializedName, so Kotlin property names can change without breaking
 * parsing.
 */
@Keep
data class Level(
    @SerializedName("empirical_value")
    val empiricalValue: Int,
    @SerializedName("level_info")
    val levelInfo: LevelInfo
)
