/*
 * Supplies a cookie-removal callback that ignores the boolean result.
 */
package app.common

import android.webkit.ValueCallback

object RemoveCookiesCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {

    }
}
