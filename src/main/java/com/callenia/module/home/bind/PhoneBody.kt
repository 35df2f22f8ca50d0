/*
 * Holds a mobile number and a captcha string together as one immutable value.
 */
package com.callenia.module.home.bind

import androidx.annotation.Keep

@Keep
data class PhoneBody(val mobile: String, val captcha: String)
