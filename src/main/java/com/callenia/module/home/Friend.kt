package com.callenia.module.home

import androidx.annotation.Keep

@Keep
data class Friend(
    val count: Int
)
