@file:JvmName("ShareExt")

package app.home.share

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

// The Kotlin forms of ShareUtilsKt's statics, as ShareActivity calls them.

/** Draws the view into a new bitmap of its size. */
fun View.captureView(): Bitmap? = ShareUtilsKt.captureView(this)

fun saveBitmapToGallery(bitmap: Bitmap) = ShareUtilsKt.saveBitmapToGallery(bitmap)

/**
 * Shares the bitmap through WeChat. wxCircle is handed on as ShareUtilsKt's flag: true opens the
 * chat picker (ShareImgUI, share status 1), false the moments timeline (status 2).
 */
fun shareToWeChat(activity: Activity, bitmap: Bitmap, wxCircle: Boolean) =
    ShareUtilsKt.shareToWeChat(activity, bitmap, wxCircle)
