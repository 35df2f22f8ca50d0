/*
 * Hosts a WebView taken from WebViewPool that shows either a remote URL or a page bundle stored on
 * the device, and connects that page to native features. onCreate sets full screen, sets the
 * layout, registers the view model observers, attaches the WebView with AppBridge exposed as
 * "fishClient", and then loads the address from the launch intent. AppBridge receives the same
 * WebViewModel, and the observers turn its values into native actions (routing, ad videos,
 * dialogs, finishing) or into JsBridge calls back into the page. The tip_container frame holds one
 * overlay at a time, either the loading view or the error view, and each is added only after the
 * frame is cleared. Callers start the activity through toLocalWeb or toRemoteWeb, which set the
 * three extras that initUrl reads.
 */
package com.callenia.module.home.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.web.WebManager
import app.common2.getSharedBoolean
import app.common2.isDebuggable
import app.common2.setFullScreen
import app.common2.showToast
import com.callenia.more.sl.R
import app.home.activity.BaseActivity
import app.jsbridge.JsBridge
import app.jsbridge.WebViewModel
import app.home.toRoute
import app.home.toShare
import app.home.toWatchVideo
import com.callenia.common.kts.WebViewPool
import com.callenia.module.home.game.AdResult
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.launch
import app.lifecycle.observeActivity
import app.dialog.showAmountSvgaDialog

class WebActivity : BaseActivity() {

    /**
     * Assigned in initWebView, and any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var web: WebView

    private val viewModel: WebViewModel by lazy {
        ViewModelProvider(this).get(WebViewModel::class.java)
    }
    /**
     * Inflated once with no parent and reused, so onPageFinished can test its parent to see
     * whether the error overlay is currently shown.
     */
    private val errorView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.home_base_error, null)
    }
    private val loadingView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.home_base_loading, null)
    }


    /**
     * Removes whichever overlay is present, which leaves the page visible again.
     */
    private fun clearTipContainer() {
        findViewById<FrameLayout>(R.id.tip_container).removeAllViewsInLayout()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun initViewModel() {
        viewModelBase(viewModel)
        // Sends data.data to the page function named by callbackName.
        viewModel.webData.observeActivity(this@WebActivity){   JsBridge.callJavascript(web, it.callbackName, it.data.data) }
        viewModel.loading.observeActivity(this@WebActivity) {  if (it) showLoadingView() else clearTipContainer() }
        viewModel.refreshing.observeActivity(this@WebActivity) { web.reload() }
        // Each title value both sets the status bar style (isLight true gives
        // setFullScreen(false)) and, in the next observer, the activity title.
        viewModel.title.observeActivity(this@WebActivity) { setFullScreen(it.isLight.not()) }
        viewModel.title.observeActivity(this@WebActivity) { title = it.title }
        viewModel.result.observeActivity(this@WebActivity) {
            // Server failures reach the page's "error" function as JSON with "code" and "message"
            // keys.
            JsBridge.callJavascript(web, "error", Gson().toJson(mapOf("code" to it.code, "message" to it.errorMessage)))
        }
        // The value is the page's callback name, and the ad outcome goes to it: a failure sends
        // AdResult("", 0) and a success sends AdResult with the returned value and 1.
        viewModel.watchAd.observeActivity(this@WebActivity) { func->
            toWatchVideo {
                this.errorBack = { JsBridge.callJavascript(web, func, Gson().toJson(AdResult("", 0))) }
                this.back = { JsBridge.callJavascript(web, func, Gson().toJson(AdResult(it,1))) }
            }
        }
        viewModel.finish.observeActivity(this@WebActivity) { finish() }
        viewModel.route.observeActivity(this@WebActivity) { toRoute(it) }
        // Moves back only within the WebView history, and does nothing when the history is empty.
        viewModel.back.observeActivity(this@WebActivity) { if (web.canGoBack()) web.goBack() }
        viewModel.close.observeActivity(this@WebActivity) { toShare() }
        viewModel.amount.observeActivity(this@WebActivity) { showAmountSvgaDialog(it) }
    }

    private fun initWebView() {
        web = WebViewPool.instance.getWebView(lifecycle)
        // Page scripts call AppBridge under the name fishClient, and because it shares viewModel
        // their calls reach the observers above.
        web.addJavascriptInterface(AppBridge(viewModel), "fishClient")
        // A failed page load shows the error view; a finished one clears the retry's loading view.
        web.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) = showError(description.orEmpty())
            // A failed load still ends in onPageFinished, but the error view keeps its parent, so
            // it stays on screen until the user retries.
            override fun onPageFinished(view: WebView?, url: String?) { if (errorView.parent == null) clearTipContainer() }
        }
        findViewById<FrameLayout>(R.id.web_container).addView(web, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * A missing type extra counts as TYPE_REMOTE. For a local page with policy "shop" and params
     * "?id=3", the release path is file:<webDir>/shop/index.html?id=3.
     */
    private fun initUrl(retry: Boolean = false) {
        val policy = intent.getStringExtra(KEY_WEB_URL)
        val webType = intent.getIntExtra(KEY_WEB_TYPE, TYPE_REMOTE)
        when (webType) {
            TYPE_REMOTE -> {
                web.loadUrl(policy)
            }
            TYPE_LOCAL -> {
                val webParams = intent.getStringExtra(KEY_WEB_PARAMS).orEmpty()
                // Debug builds load pages from the dev server unless "isLocalWeb" is set
                if (isDebuggable() && getSharedBoolean("isLocalWeb").not()) {
                    web.loadUrl("${devWebUrl()}/web/${policy}/index.html$webParams")
                } else {
                    // Existence is checked only for the on-device path, because the dev server
                    // branch has no file to check.
                    val file = File(WebManager.getWebDir() + "/${policy}/index.html")
                    if (file.exists()) {
                        web.loadUrl("file:${WebManager.getWebDir()}/${policy}/index.html$webParams")
                    } else {
                        // retry is true only on the second pass after WebManager.init, so each
                        // launch runs init at most once before it gives up with a toast and
                        // finishes.
                        if (retry) {
                            showToast("页面不存在请稍后重试")
                            finish()
                        } else {
                            // Page not found locally: initialize the web resources, then try once more
                            this.lifecycleScope.launch {
                                showLoadingView()
                                WebManager.init()
                                clearTipContainer()
                                initUrl(true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showLoadingView() {
        clearTipContainer()
        findViewById<FrameLayout>(R.id.tip_container).addView(loadingView)
    }

    private fun showError(reason: String = "") {
        clearTipContainer()
        findViewById<FrameLayout>(R.id.tip_container).addView(errorView)
        // Each showError call sets the listener again, replacing the earlier one. A retry shows
        // the loading view, and onPageFinished removes it if the reload succeeds.
        errorView.findViewById<Button>(R.id.home_btn_again).setOnClickListener {
            showLoadingView()
            web.reload()
        }
    }

    // The page handles back first; only "null" or "false" falls through to the default
    override fun onBackPressed() {
        JsBridge.callJavascriptForResult(web, "appBack", "") {
            if (it == "null" || it == "false") {
                super.onBackPressed()
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the initial state, which a later title value can change.
        setFullScreen(true)
        setContentView(R.layout.activity_web)
        initViewModel()
        initWebView()
        initUrl()
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers applies to every WebView in the process, and onResume undoes it with
        // resumeTimers.
        web.onPause()
        web.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        web.onResume()
        web.resumeTimers()
    }

    companion object Launcher {
        const val TYPE_LOCAL = 0
        const val TYPE_REMOTE = 1
        const val KEY_WEB_TYPE = "WEB_TYPE"
        const val KEY_WEB_URL = "WEB_URL"
        const val KEY_WEB_PARAMS = "WEB_PARAMS"

        /**
         * Where debug builds load local pages from: the system property app.devWebUrl (tests and
         * the start command point it at the server stand-in), else app.baseUrl (the server the
         * run already uses); the dev server's address only when neither is set.
         */
        fun devWebUrl(): String =
            System.getProperty("app.devWebUrl", System.getProperty("app.baseUrl", "http://203.0.113.113:8080")).trimEnd('/')

        /**
         * Puts the three extras that initUrl reads. The params default of "" means a local page
         * gets nothing appended after index.html.
         */
        @Marker
        private fun startWebActivity(context: Context, web: String?, type: Int, params: String? = "") {
            Intent(context, WebActivity::class.java).let { intent ->
                intent.putExtra(KEY_WEB_URL, web)
                intent.putExtra(KEY_WEB_TYPE, type)
                intent.putExtra(KEY_WEB_PARAMS, params)
                context.startActivity(intent)
            }
        }

        /**
         * The web argument is a bundle folder name under the web directory or the dev server's
         * /web/. params is appended directly after index.html with no separator, for example
         * "?id=3".
         */
        fun Context.toLocalWeb(web: String?, params: String? = "") {
            startWebActivity(this, web, TYPE_LOCAL, params)
        }

        /**
         * web is a complete URL and is loaded unchanged.
         */
        fun Context.toRemoteWeb(web: String?) {
            startWebActivity(this, web, TYPE_REMOTE, "")
        }

        /**
         * Kept only in source, so nothing reads it at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Marker
    }

}
