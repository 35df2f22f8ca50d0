package com.callenia.module.home.login.vm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

// Callers name the number `phone`; on the wire it is sent as "mobile".
@Keep
data class Mobile(@SerializedName("mobile") val phone: String)
