package app.jsbridge

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import org.json.JSONObject

/**
 * Calls a JavaScript function of the page in a WebView as `fn('data')`: the data (JSON text or a
 * plain string) is handed over as one quoted string argument. The page's return value comes back
 * JSON-encoded, as evaluateJavascript gives it ("null" when the function is missing or returns
 * nothing). Calls are made on the WebView's thread, whichever thread asks.
 */
object JsBridge {

    fun script(fn: String, data: String?): String = "$fn(${JSONObject.quote(data.orEmpty())})"

    @JvmStatic
    fun callJavascript(webView: WebView, fn: String, data: String?) =
        callJavascript(webView, fn, data, null as ValueCallback<String>?)

    @JvmStatic
    fun callJavascript(webView: WebView, fn: String, data: String?, callback: ValueCallback<String>?) {
        val call = Runnable { webView.evaluateJavascript(script(fn, data), callback) }
        if (Looper.myLooper() == Looper.getMainLooper()) call.run() else webView.post(call)
    }

    @JvmStatic
    fun callJavascript(webView: WebView, fn: String, data: String?, callback: Function1<String, Unit>) =
        callJavascript(webView, fn, data, ValueCallback<String> { callback(it ?: "null") })

    @JvmStatic
    fun callJavascriptForResult(webView: WebView, fn: String, data: String?, callback: (String) -> Unit) =
        callJavascript(webView, fn, data, callback)
}
