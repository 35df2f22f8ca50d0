/*
 * Holds the csj_ and gdt_ ad app and slot IDs, each defaulting to an empty string; SplashAd reads
 * them through AdManager.config.
 */
package com.callenia.plugin.ad

import androidx.annotation.Keep

@Keep
data class Config(
    var csj_app:String = "",
    var csj_name:String = "",
    var csj_flow:String = "",
    var csj_splash:String = "",
    var csj_video:String = "",

    var gdt_app:String = "",
    var gdt_flow:String = "",
    var gdt_splash:String = "",
    var gdt_video:String = ""
)
