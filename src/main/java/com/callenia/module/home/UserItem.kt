/*
 * Describes one user entry parsed by Gson, carrying avatar, nickname, two ids, a charge flag, a
 * pat flag, value3 and an optional fish. equals checks all eight properties while hashCode leaves
 * out isPat, which still keeps equal items hashing alike.
 */
package com.callenia.module.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserItem(
    @SerializedName("avatar_url")
    val avatarUrl: String,
    @SerializedName("if_charge")
    val ifCharge: Boolean,
    @SerializedName("nick_name")
    val nickName: String,
    @SerializedName("unique_id")
    val uniqueId: Int,
    @SerializedName("user_id")
    val userId: Int,
    val value3: Int,
    @SerializedName("is_pat")
    val isPat: Boolean,
    //捞到
    val fish: Fish?,
) {
    override fun equals(other: Any?): Boolean {
        // A null or non-UserItem argument returns false, and there is no same-reference shortcut.
        if (other == null || other !is UserItem)
            return false
        if (other.avatarUrl != avatarUrl) return false
        if (other.ifCharge != ifCharge) return false
        if (other.nickName != nickName) return false
        if (other.uniqueId != uniqueId) return false
        if (other.userId != userId) return false
        if (other.value3 != value3) return false
        if (other.isPat != isPat) return false
        if (other.fish != fish) return false
        return true
    }

    override fun hashCode(): Int {
        var result = avatarUrl.hashCode()
        result = 31 * result + ifCharge.hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + uniqueId
        result = 31 * result + userId
        result = 31 * result + value3
        // isPat is skipped in this hash, so items that differ only in that flag share a hash; a
        // null fish adds 0.
        result = 31 * result + (fish?.hashCode() ?: 0)
        return result
    }
}
