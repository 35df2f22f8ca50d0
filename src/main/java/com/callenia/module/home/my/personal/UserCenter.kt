/*
 * Holds a user's profile and turns its numeric age and gender codes into display text.
 */
package com.callenia.module.home.my.personal

import androidx.annotation.Keep

@Keep
 data class UserCenter(
    var age: Int,
    val avatar_url: String,
    var gender: Int,// 性别 1男 2女
    var introduce: String,
    val mobile: String?,
    val nick_name: String,
    val region_id: Int,
    val unique_id: Int,
    val wechat: Boolean
) {
    /**
     * An age of 0 shows 保密 instead of a number.
     */
    fun getAgeStr(): String {
        return if (age != 0)  age.toString() else "保密"
    }

    /**
     * Any code other than 1 or 2 falls back to 保密.
     */
    fun getGenderStr(): String {
        return if (gender == 1) {
           "男"
        } else if (gender == 2) {
            "女"
        }else "保密"
    }
}
