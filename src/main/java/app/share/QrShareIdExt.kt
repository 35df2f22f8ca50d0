@file:JvmName("QrShareIdExt")

package app.share

// The Kotlin form of QrShareIdKt.getQRShareId, as Kotlin callers use it: "$fishA1fish$".getQRShareId()
fun String.getQRShareId(): String = QrShareIdKt.getQRShareId(this)
