package com.callenia.module.home.login.vm

import androidx.annotation.Keep

@Keep
data class Mobile(val mobile: String)
