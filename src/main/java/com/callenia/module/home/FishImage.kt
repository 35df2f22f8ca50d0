package com.callenia.module.home

import androidx.annotation.Keep

/**
 * Kept from shrinking, since Gson matches these snake_case property names to JSON keys.
 */
@Keep
data class FishImage(
    val buff_format: List<FishBuff>,
    val icon: String,
    val id: Int,
    val name: String,
    val scene_rarity: Int
)
