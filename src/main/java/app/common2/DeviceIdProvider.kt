package app.common2

import android.content.Context

/**
 * The vendor id source getDeviceIdentifier tries after the Android and telephony ids: the OAID
 * cached by DeviceInfo.updateOaid, or null when none is known yet.
 */
object DeviceIdProvider {
    @JvmStatic
    fun getId(context: Context): String? =
        context.getSharedPreferences(AppPrefs.FILE_NAME, Context.MODE_PRIVATE).getString(OaidHelper.OAID_KEY, null)
}
