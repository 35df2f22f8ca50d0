/*
 * One menu entry with an icon, link, title and weight.
 */
package com.callenia.module.home.my

import androidx.annotation.Keep

@Keep
data class MyLink(
    val icon: String,
    val id: Int,
    val link: String,
    val title: String,
    val weight: Int
)
