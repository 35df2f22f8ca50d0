package app.common2

import android.os.Build
import com.callenia.common.kts.Params
import common.http.HttpConfig

/**
 * The device and app facts sent as headers with every request (HttpInitializer) and to games
 * (GameLauncher). Built once on first use; the OAID is filled in when OaidHelper reports it.
 */
object DeviceInfo {
    private var params: Params? = null

    @JvmStatic
    fun getParams(): Params = params ?: Params(
        version = AppInfoKt.getVersionCode(),
        channelID = AppInfoKt.getChannel(),
        bundle = AppContext.context.packageName,
        uniqueID = getDeviceIdentifier(),
        device = "${Build.MANUFACTURER} ${Build.MODEL}".filter { it in ' '..'~' },
        baseUrl = HttpConfig.baseUrl,
        oaid = ""
    ).also { params = it }

    @JvmStatic
    fun initDevice(params: Params) {
        this.params = params
    }

    /** Keeps the OAID for this run and for OaidHelper's next start. */
    @JvmStatic
    fun updateOaid(oaid: String) {
        getParams().oaid = oaid
        if (oaid.isNotEmpty()) {
            AppPrefs.saveString(oaid, OaidHelper.OAID_KEY)
        }
    }
}
