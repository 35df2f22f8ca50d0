/*
 * Property names match the snake_case JSON keys directly; empirical_value as Any accepts any JSON
 * type.
 */
package com.callenia.module.home.game.vm

import androidx.annotation.Keep

@Keep
data class User(
    val avatar_url: String,
    val empirical_value: Any,
    val gender: Int,
    val id: Int,
    val introduce: String,
    val nick_name: String,
    val unique_id: Int
)
