/*
 * Top-level helpers that read device identifiers, display size and navigation bar state through
 * AppContext.context, so AppContext.init must have run first. getDeviceIdentifier tries the
 * Android ID, then the telephony device ID, then DeviceIdProvider, and finally a random value kept
 * in AppPrefs. It takes the first of these that is not blank. The telephony readers catch every
 * exception and return an empty string on failure or denied permission, which the blank checks
 * treat the same as null.
 */
@file:JvmName("DeviceUtils")

package app.common2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * For example, a blank Android ID with an IMEI available returns the IMEI. The stored random value
 * is used only when all three sources are blank.
 */
fun getDeviceIdentifier(): String {
    var identifier = getAndroidId()
    if (identifier.isNullOrBlank()) {
        identifier = getDeviceId()
    }
    if (identifier.isNullOrBlank()) {
        identifier = DeviceIdProvider.getId(AppContext.context)
    }
    return if (identifier.isNullOrBlank()) generateUuid() else identifier
}

fun generateUuid(): String {
    val SP_DEVICE_IDENTIFIER_KEY = "UUID"
    // The first call stores a fresh 15-character random string under "UUID", and later calls read
    // it back. So the value passed to AppUtils.toMd5 stays the same across calls for as long as
    // the preference survives.
    return AppPrefs.getSharedString(SP_DEVICE_IDENTIFIER_KEY).let {
        val deviceId = if (it.isNullOrBlank()) {
            AppUtils.randomString(15)
        } else {
            it
        }
        AppPrefs.saveString(deviceId, SP_DEVICE_IDENTIFIER_KEY)
        AppUtils.toMd5(deviceId)
    }
}

@SuppressLint("HardwareIds")
fun getDeviceId(): String? {
    try {
        val telephonyManager = AppContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Below API 23, permissions are granted at install, so no runtime check is made. From API
        // 26, imei is read instead of deviceId.
        if (Build.VERSION.SDK_INT < 23) {
            return telephonyManager.deviceId
        } else {
            val permission = AppContext.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return if (Build.VERSION.SDK_INT < 26) {
                    telephonyManager.deviceId
                } else {
                    telephonyManager.imei
                }
            }
        }
    } catch (e: Exception) {
    }

    return ""
}

fun getAndroidId(): String? {
    return Settings.System.getString(AppContext.context.contentResolver, Settings.Secure.ANDROID_ID)
}

@SuppressLint("HardwareIds")
fun getImsi(): String? {
    try {
        val telephonyManager = AppContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT < 23) {
            return telephonyManager.subscriberId
        } else {
            val permission = AppContext.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return telephonyManager.subscriberId
            }
        }
    } catch (e: Exception) {
    }

    return ""
}

/**
 * If the window service lookup fails, the returned metrics keep their default field values.
 */
fun getDisplayMetrics(): DisplayMetrics {
    val dm = DisplayMetrics()
    try {
        val windowMgr = AppContext.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowMgr.defaultDisplay?.getRealMetrics(dm)
    } catch (e: Exception) {
    }

    return dm
}

fun getSdkVersion() = Build.VERSION.SDK_INT

fun AppCompatActivity.getNavigationBarHeight(): Int {
    // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
    // Resources.NotFoundException.
    val resourceId = this.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return this.resources.getDimensionPixelSize(resourceId)
}

/**
 * 手机是否显示虚拟按键
 */
fun WindowManager.isNavigationBarShown(): Boolean {
    val display = this.defaultDisplay
    val point = Point()
    val realPoint = Point()
    // getSize reports the area left after system decorations, while getRealSize reports the full
    // panel.
    display.getSize(point)
    display.getRealSize(realPoint)
    // A bar at the bottom takes height, one at the side width. For example, a real height of 2340
    // against a usable 2214 counts as shown.
    return realPoint.y != point.y || realPoint.x != point.x
}
