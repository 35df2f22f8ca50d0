package com.callenia.module.home.game.vm

import androidx.annotation.Keep

/**
 * A game-hall button (game_list_take). type: 1 opens the src route, 2 the novice dialog, 3 the
 * task tab.
 */
@Keep
data class GameBtn(
    val img: String,
    val title: String,
    val type: Int,
    val src: String
)
