package app.common2

import android.app.Activity

/** Java's name for switching an activity to full screen (dark or light status-bar text). */
object ScreenUtils {
    @JvmStatic
    fun setFullScreen(activity: Activity, isDark: Boolean) = ActivityUtilsKt.full(activity, isDark)
}
