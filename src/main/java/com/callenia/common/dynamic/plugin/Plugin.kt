package com.callenia.common.dynamic.plugin

import androidx.annotation.Keep

/**
 * 保存到sp 的插件包文件名
 */
@Keep
data class Plugin(
    val name:String,//文件名加后缀 hello.jar
    val fileName: String,//文件名不包括类型 hello
    val md5:String,
    val version:String,//版本号
    val code:Long//升级包的date code
)
