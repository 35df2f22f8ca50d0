/*
 * Groups the objects Gson parses from one response: amount, spare, bottle, friend, level, user, an
 * optional fish tank, message, a video count and the task list. Equality and hashing cover all ten
 * properties.
 */
package com.callenia.module.home

import androidx.annotation.Keep
import com.callenia.module.home.task.Spare
import com.google.gson.annotations.SerializedName

@Keep
data class TaskData(
    val amount: Amount,
    val spare: Spare,
    val bottle: Bottle,
    val friend: Friend,
    val level: Level,
    val user: User,
    @SerializedName("fish_tank")
    val fishTank: FishTank?,
    val message: Message,
    @SerializedName("must_video_count")
    val mustVideoCount: Int,
    val task: List<Task>
) {
    /**
     * A same-reference check returns true early. Otherwise each nested object is compared with its
     * own equals, so the task list relies on Task's comparison, which skips buttonRoute.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskData) return false

        if (amount != other.amount) return false
        if (spare != other.spare) return false
        if (bottle != other.bottle) return false
        if (friend != other.friend) return false
        if (level != other.level) return false
        if (user != other.user) return false
        if (fishTank != other.fishTank) return false
        if (message != other.message) return false
        if (mustVideoCount != other.mustVideoCount) return false
        if (task != other.task) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + spare.hashCode()
        result = 31 * result + bottle.hashCode()
        result = 31 * result + friend.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + user.hashCode()
        // A missing fish tank contributes 0, so null and a tank whose hash is 0 produce the same
        // value but stay unequal.
        result = 31 * result + (fishTank?.hashCode() ?: 0)
        result = 31 * result + message.hashCode()
        result = 31 * result + mustVideoCount
        result = 31 * result + task.hashCode()
        return result
    }
}
