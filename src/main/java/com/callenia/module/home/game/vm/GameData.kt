package com.callenia.module.home.game.vm

import androidx.annotation.Keep
import com.callenia.module.home.Amount
import com.google.gson.annotations.SerializedName

/**
 * User is this package's type, not com.callenia.module.home.User, and the snake_case names are JSON
 * keys.
 */
@Keep
data class GameData(
    val amount: Amount,
    val big_eyes: List<BigEye>,
    val game_list_hot: List<GameHot>,
    val game_list_more: List<GameMore>,
    val game_list_take: List<GameBtn>,
    // the JSON key is spelled "hron"
    @SerializedName("hron")
    val horn: List<Horn>,
    val user: User
)
