/*
 * Has the same three string fields as Buff, plus a derived display string.
 */
package com.callenia.module.home

import androidx.annotation.Keep

@Keep
data class FishBuff(val buff_name: String, val type: String, val value: String) {
    /**
     * Joins name and value with no separator, so name "a" and value "5" give "a5".
     */
    val buffString: String
        get() = "$buff_name$value"
}
