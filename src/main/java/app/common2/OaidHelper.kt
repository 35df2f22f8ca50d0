package app.common2

/**
 * The app's lookup of the OAID (the advertising id of the MSA SDK, com.bun.miitmdid). The SDK here
 * is a stand-in that supplies no id, so the lookup answers with the OAID cached from an earlier
 * run, or "" when there is none.
 */
object OaidHelper {
    const val OAID_KEY = "oaid"

    @JvmStatic
    fun getCachedOaid(callback: (String) -> Unit) {
        callback(AppPrefs.getSharedString(OAID_KEY) ?: "")
    }
}
