/*
 * Holds a page title with two display flags, and toString spells out all three fields.
 */
package com.callenia.module.home.web

import androidx.annotation.Keep

@Keep
data class WebTitle(
    val title: String,
    val isFull: Boolean,
    val isLight: Boolean,
) {
    override fun toString(): String {
        return "WebTitle(title=$title, isFull=$isFull, isLight=$isLight)"
    }
}
