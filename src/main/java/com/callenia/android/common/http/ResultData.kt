/*
 * Wraps a response as a message, a status code and nullable data.
 */
package com.callenia.android.common.http

import androidx.annotation.Keep

@Keep
data class ResultData<out T>(
    val message: String,
    val data: T?,
    val code: Int,
)
