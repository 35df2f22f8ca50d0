/*
 * Wraps a list of FishImage items in a single data field.
 */
package com.callenia.module.home

import androidx.annotation.Keep

@Keep
data class FishData(val data:List<FishImage>)
