package app.lifecycle

import common.http.ApiException
import kotlinx.coroutines.CoroutineScope

/**
 * What BaseViewModel.launchKtx launches: onStart is the suspend block, callback (also named
 * onError) receives the ApiException when it fails. Callers set each by assignment
 * (`onStart = { }`) or by call (`onStart { }`).
 */
class ScopeConfig(
    var callback: ((ApiException) -> Unit)?,
    var onStart: suspend CoroutineScope.() -> Unit
) {
    var onError: ((ApiException) -> Unit)?
        get() = callback
        set(value) {
            callback = value
        }

    fun onStart(block: suspend CoroutineScope.() -> Unit) {
        onStart = block
    }

    fun callback(block: (ApiException) -> Unit) {
        callback = block
    }

    fun onError(block: (ApiException) -> Unit) {
        callback = block
    }
}
