package com.callenia.module.home

import androidx.annotation.Keep

/**
 * Gson fills fields by property name, so renaming one changes its JSON key.
 */
@Keep
data class FishTank(
    val buff: List<Buff>,
    val expire_second: Int,
    val fish: Fish
)
