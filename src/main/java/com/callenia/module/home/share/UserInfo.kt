/*
 * Holds a user's avatar URL and nickname; @Keep protects the field names from shrinking.
 */
package com.callenia.module.home.share

import androidx.annotation.Keep

@Keep
data class UserInfo(val avatar_url: String, val nick_name: String)
