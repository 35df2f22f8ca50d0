/*
 * Holds five Long values; @Parcelize generates the Parcelable code so instances can travel in
 * Intents or Bundles.
 */
package com.callenia.module.home

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Amount(
    val value1: Long,
    val value2: Long,
    val value3: Long,
    val value4: Long,
    val value5: Long
) : Parcelable
