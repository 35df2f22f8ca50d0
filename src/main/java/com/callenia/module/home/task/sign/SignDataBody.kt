/*
 * Wraps a single date string; the property name itself serves as the serialized key.
 */
package com.callenia.module.home.task.sign

import androidx.annotation.Keep

@Keep
data class SignDataBody(
    val date: String,
)
