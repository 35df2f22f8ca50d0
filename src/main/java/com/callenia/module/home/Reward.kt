package com.callenia.module.home

import androidx.annotation.Keep

/**
 * value stays raw text whatever type says; nothing here converts it.
 */
@Keep
data class Reward(
    val type: String,
    val value: String
)
