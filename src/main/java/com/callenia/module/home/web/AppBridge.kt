package com.callenia.module.home.web

import android.webkit.JavascriptInterface
import app.jsbridge.WebViewModel
import com.callenia.module.home.task.AmountData
import com.google.gson.Gson

/**
 * The JS bridge WebActivity adds as `fishClient`. Pages call these methods on the WebView's JS
 * thread; each one forwards to the page's WebViewModel, whose LiveData WebActivity observes.
 * Answers go back to the page through JS: `<callbackName>(data)` for loadData and watchAd,
 * `error({code,message})` for a failed call.
 */
class AppBridge(private val viewModel: WebViewModel) {

    /** POSTs the page's JSON [data] to [path] and hands the raw answer to JS `callbackName`. */
    @JavascriptInterface
    fun loadData(path: String, data: String, callbackName: String) = viewModel.loadData(path, data, callbackName)

    /** Plays a rewarded video; JS `callbackName` gets an AdResult (success 1 with the order id). */
    @JavascriptInterface
    fun setWatchAd(callbackName: String) = viewModel.setWatchAd(callbackName)

    /** Shares the server's share page to WeChat. */
    @JavascriptInterface
    fun share(url: String, complete: Boolean) = viewModel.share(url, complete)

    /** Asks the app to open its share screen (WebActivity answers `close` with toShare). */
    @JavascriptInterface
    fun close() = viewModel.close.postValue(true)

    @JavascriptInterface
    fun showLoading() = viewModel.showLoading()

    @JavascriptInterface
    fun closeLoading() = viewModel.closeLoading()

    @JavascriptInterface
    fun toastMsg(message: String) = viewModel.toastMsg(message)

    /** Reloads the page. */
    @JavascriptInterface
    fun refresh() = viewModel.refresh()

    @JavascriptInterface
    fun setRefresh(refresh: Boolean) = viewModel.setRefresh(refresh)

    /** [json] is an AmountData; the app shows the amount dialog for it. */
    @JavascriptInterface
    fun setAmount(json: String) = viewModel.setAmount(Gson().fromJson(json, AmountData::class.java))

    /** Goes back one page in the WebView's history. */
    @JavascriptInterface
    fun back() = viewModel.back()

    /** Closes the page. */
    @JavascriptInterface
    fun finish() = viewModel.finish()

    /** Opens an app route: what follows "fish://client/", e.g. "share" or "web?path=record". */
    @JavascriptInterface
    fun route(path: String) = viewModel.route(path)

    /** [json] is a WebTitle; its isLight picks the status-bar text colour. */
    @JavascriptInterface
    fun setTitleText(json: String) = viewModel.setTitleText(Gson().fromJson(json, WebTitle::class.java))
}
