/*
 * Runs view-model coroutines in viewModelScope and turns any thrown error into an ApiException,
 * which goes to an optional handler and is then posted to result. launchKtx builds a ScopeConfig
 * from a builder block and passes its callback and onStart to launch.
 */
package app.lifecycle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.http.ApiException
import common.http.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /** 获取错误结果 */
    val result = MutableLiveData<ApiException>()

    /** 默认的协程发起函数 */
    fun launch(
        onError: ((ApiException) -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) {
        viewModelScope.launch {
            runCatching { block() }
                .onFailure {
                    it.printStackTrace()
                    val exception =
                        if (it is ApiException) it else ApiException(ErrorCode.ERROR_NETWORK, it.message)
                    onError?.invoke(exception)
                    // postValue lets the error be published from any thread.
                    result.postValue(exception)
                }
        }
    }

    fun launchKtx(block: ScopeConfig.() -> Unit) {
        ScopeConfig(null) {}.apply(block).let {//apply 配置了 协程各个参数 并返回自己
            launch(
                onError = it.callback,
                block = it.onStart
            )
        }
    }

}
