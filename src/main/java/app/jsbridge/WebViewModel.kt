/*
 * Turns calls into LiveData values for observers to act on; most methods only launch on
 * viewModelScope, whose main dispatcher sets each value on the main thread, as
 * MutableLiveData.setValue requires, even when the caller runs on another thread. loadData and
 * share go through WebService: loadData sends a parsed JSON body with a path and publishes the
 * reply with its callbackName, while share parses the returned data as ShareData and hands it to
 * WeChatHelper.
 */
package app.jsbridge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common2.AppUtils
import app.common2.WeChatHelper
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.stringService
import com.callenia.common.kts.ShareData
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.web.WebData
import com.callenia.module.home.web.WebService
import com.callenia.module.home.web.WebTitle
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.launch

class WebViewModel : BaseViewModel() {
    private val service = stringService(WebService::class.java)

    val webData = MutableLiveData<WebData>()

    val loading = MutableLiveData<Boolean>()

    val title = MutableLiveData<WebTitle>()

    /**
     * Holds only a callbackName string, so an observer knows which callback the request came from.
     */
    val watchAd = MutableLiveData<String>()

    val route = MutableLiveData<String>()

    val finish = MutableLiveData<Boolean>()

    /**
     * back, finish and close are set to true on every call; LiveData still dispatches an unchanged
     * value to active observers, so repeated calls are each delivered.
     */
    val back = MutableLiveData<Boolean>()

    val close = MutableLiveData<Boolean>()

    val amount = MutableLiveData<AmountData>()

    val refreshing = MutableLiveData<Boolean>()

    fun setWatchAd(callbackName: String) {
        viewModelScope.launch {
            watchAd.value = callbackName
        }
    }

    fun share(url: String, complete: Boolean) {
        launch {
            // Sharing happens only when the reply's data is non-null; that data is parsed as a
            // JSON string.
            val response = service.share()
            (response.data as String?)?.let { data ->
                val shareData = Gson().fromJson(data, ShareData::class.java)
                WeChatHelper.instance.shareWebPage(shareData)
            }
        }
    }

    fun showLoading() {
        viewModelScope.launch {
            loading.value = true
        }
    }

    fun toastMsg(message: String) {
        viewModelScope.launch {
            AppUtils.showToast(message)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            refreshing.value = true
        }
    }

    /**
     * A null argument launches nothing, so observers keep the last amount.
     */
    fun setAmount(data: AmountData?) {
        data?.let { viewModelScope.launch { amount.value = it } }
    }

    fun back() {
        viewModelScope.launch { back.value = true }
    }

    fun closeLoading() {
        viewModelScope.launch {
            loading.value = false
        }
    }

    fun finish() {
        viewModelScope.launch {
            finish.value = true
        }
    }


    fun loadData(path: String, data: String, callbackName: String) {
        launch {
            // Malformed text makes parseString throw, and text that is valid but not an object,
            // such as "[1]", makes asJsonObject throw, in both cases before any request is sent.
            val json = JsonParser.parseString(data).asJsonObject
            val response = service.loadData(path, json)
            // launch resumes on the main thread: setting (not posting) keeps each answer, so no
            // earlier callbackName is dropped when two answers arrive together.
            webData.value = WebData(response, callbackName)
        }
    }

    fun route(path: String) {
        viewModelScope.launch {
            route.value = path
        }
    }

    fun setRefresh(refresh: Boolean) {
        viewModelScope.launch {

        }
    }

    fun setTitleText(wt: WebTitle) {
        viewModelScope.launch {
            title.value = wt
        }
    }

}
