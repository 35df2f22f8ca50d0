/*
 * Holds the img and src strings of one entry in GameData's big_eyes list.
 */
package com.callenia.module.home.game.vm

import androidx.annotation.Keep

@Keep
data class BigEye(
    val img: String,
    val src: String
)
