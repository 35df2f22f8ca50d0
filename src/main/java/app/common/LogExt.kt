@file:JvmName("LogExt")

package app.common

// The Kotlin forms of LogKt's statics, with the tag defaulting to "fish".

fun logInfo(message: String, tag: String? = LogKt.DEFAULT_TAG) = LogKt.logInfo(message, tag)

fun logDebug(message: String, tag: String? = LogKt.DEFAULT_TAG) = LogKt.logDebug(message, tag)

fun logError(message: String, tag: String? = LogKt.DEFAULT_TAG) = LogKt.logError(message, tag)
