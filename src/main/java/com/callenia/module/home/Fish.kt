/*
 * Describes a fish whose buff rates may be null; Gson reads the scene_rarity key into sceneRarity.
 */
package com.callenia.module.home

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Fish(val buff: BuffRates?, val icon: String, val id: Int, val name: String, @SerializedName("scene_rarity") val sceneRarity: Int)
