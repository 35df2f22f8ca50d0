package com.callenia.common.dynamic.update

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * 升级包版本信息
 */
@Parcelize
@Keep
data class Version(
    val bundle: String?,
    //描述
    val desc: String = "",
    val download_url: String = "",
    val if_force: Boolean,
    val md5: String = "",
    val version: Int
) : Parcelable
