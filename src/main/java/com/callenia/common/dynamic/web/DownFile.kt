package com.callenia.common.dynamic.web

import androidx.annotation.Keep

/**
 * h5文件下载
 */
@Keep
data class DownFile(
    val fileUrl:String,
    val fileName:String,
    val localPath:String,
    val md5:String ?= ""
)
