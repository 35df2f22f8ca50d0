/*
 * Wraps a single non-null token string in a kept data class.
 */
package com.callenia.module.home.login.vm

import androidx.annotation.Keep

@Keep
data class Token(val token: String)
