package com.callenia.common.dynamic.plugin

import androidx.annotation.Keep

/**
 * 本地插件版本
 */
@Keep
data class LocalPlugin(
    //版本号
    val version:Long,
    //插件
    val list:List<Plugin>
)
