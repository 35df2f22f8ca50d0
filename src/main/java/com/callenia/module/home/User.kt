/*
 * Holds a user's profile fields as read by Gson, with the avatar_url and nick_name keys mapped to
 * camelCase properties.
 */
package com.callenia.module.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class User(
    val age: Int,
    @SerializedName("avatar_url")
    val avatarUrl: String,
    val gender: Int,
    val id: Int,
    @SerializedName("nick_name")
    val nickName: String
) {
    /**
     * Two users are equal only when all five fields match; hashCode folds the same five fields
     * with multiplier 31, starting from age.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (age != other.age) return false
        if (avatarUrl != other.avatarUrl) return false
        if (gender != other.gender) return false
        if (id != other.id) return false
        if (nickName != other.nickName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = age
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + gender
        result = 31 * result + id
        result = 31 * result + nickName.hashCode()
        return result
    }
}
