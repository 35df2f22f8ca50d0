/*
 * Groups one friend's home data into a single value: amount, bottle, friend, user info, an
 * optional fish tank and two boolean flags.
 */
package com.callenia.module.home.friend

import androidx.annotation.Keep
import com.callenia.module.home.Amount
import com.callenia.module.home.Bottle
import com.callenia.module.home.FishTank
import com.callenia.module.home.Friend
import com.callenia.module.home.User
import com.google.gson.annotations.SerializedName

@Keep
data class FriendHome(
    val amount: Amount,
    val bottle: Bottle,
    val friend: Friend,
    @SerializedName("if_charge")
    val ifCharge: Boolean,
    @SerializedName("if_pat")
    val ifPat: Boolean,
    @SerializedName("user_info")
    val user: User,
    @SerializedName("fish_tank")
    val fishTank: FishTank?
)
