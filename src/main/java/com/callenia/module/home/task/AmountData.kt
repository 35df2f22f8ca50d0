/*
 * Parcelable holder for two Amount values, an optional reward addition type and an optional task
 * id.
 */
package com.callenia.module.home.task

import android.os.Parcelable
import androidx.annotation.Keep
import com.callenia.module.home.Amount
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AmountData(val amount: Amount, val change: Amount, @SerializedName("reward_addition_type") var rewardAdditionType: Int? = 0, var taskId: Int?) :
    Parcelable
