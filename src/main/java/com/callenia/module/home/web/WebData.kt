/*
 * A server result paired with the page callback name that receives its data.
 */
package com.callenia.module.home.web

import androidx.annotation.Keep
import com.callenia.android.common.http.ResultData

@Keep
data class WebData(
    val data:ResultData<String>,
    val callbackName: String
)
