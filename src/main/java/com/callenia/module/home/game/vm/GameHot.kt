/*
 * Holds the img and src strings of one entry in GameData's game_list_hot.
 */
package com.callenia.module.home.game.vm

import androidx.annotation.Keep

@Keep
data class GameHot(
    val img: String,
    val src: String
)
