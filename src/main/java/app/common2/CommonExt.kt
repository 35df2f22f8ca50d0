/*
 * Gives Kotlin callers top-level and extension forms of Java statics. Most are one-line forwards,
 * so their behaviour lives in the called code. formatDuration and View.showIn have bodies of their
 * own.
 */
@file:JvmName("CommonExt")

package app.common2

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import java.io.Closeable
import java.io.File

// The Kotlin forms (top-level and extension functions) of the Java statics in ActivityUtilsKt,
// AppInfoKt, FileUtilsKt and ViewUtils, as Kotlin callers import them from app.common2.

fun getVersionName(): String = AppInfoKt.getVersionName()

fun dpToPx(dp: Int): Int = AppInfoKt.dpToPx(dp)

fun Closeable?.closeQuietly() = FileUtilsKt.closeQuietly(this)

fun File?.deleteRecursively() = FileUtilsKt.deleteRecursively(this)

fun AssetManager.extractAsset(sourceName: String, file: File) = FileUtilsKt.extractAsset(this, sourceName, file)

@JvmName("extractAssetFrom")
fun extractAsset(assets: AssetManager, sourceName: String, file: File) = FileUtilsKt.extractAsset(assets, sourceName, file)

fun File.getFileMd5(): String = FileUtilsKt.getFileMd5(this)

fun readFileAsString(file: File): String = FileUtilsKt.readFileAsString(file)

fun File.unzip(unzipLocationRoot: File) = FileUtilsKt.unzip(this, unzipLocationRoot)

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.remove() = ViewUtils.removeFromParent(this)

fun ViewGroup.inflate2(@LayoutRes res: Int): View = ActivityUtilsKt.inflate2(this, res)

@JvmName("inflate2In")
fun inflate2(parent: ViewGroup, @LayoutRes res: Int): View = ActivityUtilsKt.inflate2(parent, res)

fun Activity.setFullScreen(isDark: Boolean) = ActivityUtilsKt.full(this, isDark)

@JvmName("setFullScreenOf")
fun setFullScreen(activity: Activity, isDark: Boolean) = ActivityUtilsKt.full(activity, isDark)

fun Activity.fitStatusBarHeight(view: View) = ActivityUtilsKt.statusBar(this, view)

fun Activity.setOnBackClick(view: View) = ActivityUtilsKt.back(this, view)

fun Context.showToast(message: String?) = AppUtils.showToast(message, this)

fun android.widget.ImageView.showImage(url: String?) = ViewUtils.showImage(this, url)

fun android.widget.ImageView.showCropCircle(url: String?) = ViewUtils.showCropCircle(this, url)

fun Int.isOne(): Boolean = this == 1

/** Seconds as mm:ss, with hours in front once there is one: 75 gives "01:15", 3725 "1:02:05". */
fun formatDuration(seconds: Int): String {
    // Negative input is clamped, so -5 gives "00:00".
    val s = seconds.coerceAtLeast(0)
    // Tracing 3725: 3725/3600 is 1, 3725/60 is 62 and 62%60 is 2, and 3725%60 is 5, giving
    // "1:02:05". Hours are not padded, so 36000 gives "10:00:00".
    return if (s >= 3600) String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    else String.format("%02d:%02d", s / 60, s % 60)
}

/** Shows (fading in) or hides (fading out, then GONE) the view; a repeated call keeps the state. */
fun View.showIn(show: Boolean) {
    // Cancelling stops a running fade. The end action of a cancelled fade-out does not run, so a
    // show that follows a hide is not undone by a late GONE.
    animate().cancel()
    if (show) {
        // Starts from transparent only when the view was not showing. A show on a view that is
        // already visible fades from its current alpha instead of flashing to 0.
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(300).start()
    } else if (visibility == View.VISIBLE) {
        // Alpha is set back to 1 after GONE, so a later plain visibility change shows the view
        // opaque.
        animate().alpha(0f).setDuration(300).withEndAction { visibility = View.GONE; alpha = 1f }.start()
    }
}

fun isDebuggable(): Boolean = ActivityUtilsKt.isDebuggable()

fun getSharedBoolean(key: String): Boolean = AppPrefs.getSharedBoolean(key)
