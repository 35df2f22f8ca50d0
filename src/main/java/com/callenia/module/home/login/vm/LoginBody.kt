/*
 * Carries a login account; token and shareId default to empty strings.
 */
package com.callenia.module.home.login.vm

import androidx.annotation.Keep

@Keep
data class LoginBody(
    val account: String,
    val token: String? = "",
    val shareId: String? = "",
)
