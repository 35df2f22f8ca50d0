/*
 * Carries an order id and a success code that can be changed later and starts at 0; toJson turns
 * both into a JSON string with Gson.
 */
package com.callenia.module.home.game

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
data class AdResult(
    val orderId: String,
    var success: Int = 0
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
