/*
 * Holds one task entry parsed by Gson, with snake_case JSON keys mapped onto Kotlin properties
 * through @SerializedName. The hand-written equals and hashCode both cover every property except
 * buttonRoute, so two tasks that differ only in route are equal and share a hash.
 */
package com.callenia.module.home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Task(
    @SerializedName("button_color")
    val buttonColor: String,
    @SerializedName("button_state")
    val buttonState: String,
    @SerializedName("button_title")
    var buttonTitle: String,
    @SerializedName("button_ttl")
    var buttonTtl: Int,
    @SerializedName("button_route")
    val buttonRoute: String?,
    val describe: String,
    val icon: String,
    val id: Int,
    val reward: List<Reward>,
    val sort: Int,
    @SerializedName("sub_count")
    val subCount: Int,
    @SerializedName("sub_finish_cont")
    val subFinishCont: Int,
    var title: String,
    @SerializedName("list_state")
    var listState: Int?,
) {
    /**
     * There is no same-reference shortcut: a null or non-Task argument yields false, and otherwise
     * the first mismatching field returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Task)
            return false
        if (other.buttonColor != buttonColor) return false
        if (other.buttonState != buttonState) return false
        if (other.buttonTitle != buttonTitle) return false
        if (other.buttonTtl != buttonTtl) return false
        if (other.describe != describe) return false
        if (other.icon != icon) return false
        if (other.id != id) return false
        if (other.sort != sort) return false
        if (other.subCount != subCount) return false
        if (other.subFinishCont != subFinishCont) return false
        if (other.title != title) return false
        // List equality compares rewards element by element in order, so the same rewards in
        // another order are unequal.
        if (other.reward != reward) return false

        if (other.listState != listState) return false
        return true
    }

    /**
     * Folds the same fields that equals checks, using multiplier 31; Int fields are added as they
     * are, and a null listState adds 0. The mutable title, buttonTitle, buttonTtl and listState
     * feed the hash, so changing one changes it.
     */
    override fun hashCode(): Int {
        var result = buttonColor.hashCode()
        result = 31 * result + buttonState.hashCode()
        result = 31 * result + buttonTitle.hashCode()
        result = 31 * result + buttonTtl
        result = 31 * result + describe.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + id
        result = 31 * result + reward.hashCode()
        result = 31 * result + sort
        result = 31 * result + subCount
        result = 31 * result + subFinishCont
        result = 31 * result + title.hashCode()
        result = 31 * result + (listState?.hashCode() ?: 0)
        return result
    }
}
