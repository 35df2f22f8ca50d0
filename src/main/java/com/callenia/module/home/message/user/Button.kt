/*
 * Both fields are var, so a button's state and title can change in place.
 */
package com.callenia.module.home.message.user

import androidx.annotation.Keep

@Keep
data class Button(
    var state: Int,
    var title: String
)
