package com.callenia.module.home.my

import androidx.annotation.Keep

/**
 * Body of team/use_privilege_card: the privilege card's id.
 */
@Keep
data class Id(
    val id: Int
)
