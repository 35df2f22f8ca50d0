/*
 * Holds the title, description, img and src strings of one entry in GameData's game_list_more.
 */
package com.callenia.module.home.game.vm

import androidx.annotation.Keep

@Keep
data class GameMore(
    val describe: String,
    val img: String,
    val src: String,
    val title: String
)
