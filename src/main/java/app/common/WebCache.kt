/*
 * Clears WebView cookies on the main thread: session cookies first, then all cookies, then a flush
 * so the cleared store is written to persistent storage.
 */
package app.common

import android.os.Build
import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cleanCache() {
    return withContext(Dispatchers.Main) {
        val cookieManager = CookieManager.getInstance()
        // Below Lollipop the block is skipped, so nothing is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookies(RemoveCookiesCallback)
            cookieManager.flush()
        }
    }
}
