/*
 * Drives WebActivity and the fishClient bridge as a page would, using Robolectric's WebView shadow
 * to see what was loaded, evaluated or reloaded. Each test first waits, through the WebManager
 * log, until both bundle jobs end, then opens the activity by a route started from a bare host
 * activity. Bridge calls go straight to the object the activity registered, and answers are read
 * from the last script it evaluated, whose single argument is parsed as JSON. Some tests change
 * shared state: the isLocalWeb preference, the WeChat API or a system property, the last two
 * restored in finally blocks.
 */
package com.callenia.module.home.web

import android.app.Activity
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.common2.AppPrefs
import app.common2.WeChatHelper
import app.home.toRoute
import app.jsbridge.WebViewModel
import app.web.WebManager
import com.callenia.module.home.share.ShareActivity
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.callenia.plugin.ad.ed.client.VideoBridge
import com.callenia.plugin.ad.ed.video.VideoActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.Strictness
import com.google.gson.stream.JsonReader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.StringReader
import java.lang.reflect.Proxy

/** Issue 11, jobs 1 and 2: WebActivity and the page bridge `fishClient`, called as a page would. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * Idles the main looper before each check, so posted work runs first; after 100 rounds of 50
     * ms it fails with the given description.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(100) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) }
        fail(what)
    }

    /** Waits for the start's bundle job (ResInitializer) to end, so a test doesn't race it. */
    private fun startWithBundles() {
        TestHost.start()
        // Done once the log holds at least two lines starting with the web or game end marker.
        until("bundles ready") { ShadowLog.getLogsForTag("WebManager").count { it.msg.startsWith("web end=") || it.msg.startsWith("Game end=") } >= 2 }
    }

    /** Opens WebActivity the way the app's screens do, through a fish://client route. */
    private fun open(route: String): WebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // toRoute turns the route into an intent started from the host, and that intent builds
        // WebActivity.
        host.toRoute(route)
        return Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * The WebView is added to the container at runtime as its first child.
     */
    private val WebActivity.web get() = findViewById<FrameLayout>(R.id.web_container).getChildAt(0) as WebView
    /**
     * The object the activity registered under the name fishClient, cast so tests can call its
     * methods directly.
     */
    private val WebActivity.page get() = shadowOf(web).getJavascriptInterface("fishClient") as AppBridge
    private val WebActivity.tips get() = findViewById<FrameLayout>(R.id.tip_container)
    /**
     * The last script the activity ran in the page, or empty if none ran yet.
     */
    private val WebActivity.js: String get() = shadowOf(web).lastEvaluatedJavascript.orEmpty()

    /** The one argument of the page function the app called, as the page receives it. */
    private fun arg(js: String): String = JsonParser.parseString(js.substringAfter('(').dropLast(1)).asString

    @Test
    fun job1_localPageOpensFromTheUnpackedBundleWithItsParams() {
        startWithBundles()
        AppPrefs.saveBoolean(true, "isLocalWeb") // this debug build loads local pages from the bundle only with the Debug page's switch on
        val web = open("web?path=record&params=?active=2")
        assertEquals("file:${WebManager.getWebDir()}/record/index.html?active=2", shadowOf(web.web).lastLoadedUrl)
        // The local page refers to a shared script one folder up, and that script holds the
        // bridge's loadData call.
        assertTrue(File(WebManager.getWebDir(), "record/index.html").readText().contains("../page.js"))
        assertTrue(File(WebManager.getWebDir(), "page.js").readText().contains("fishClient.loadData"))
    }

    @Test
    fun job2_pageLoadsItsDataThroughTheBridge() {
        startWithBundles()
        TestHost.login("13800001101")
        val web = open("web?path=record&params=?active=2")
        // Calls loadData as page.js would: the path, params as a JSON string, and the callback
        // name.
        web.page.loadData("web/record", "{\"active\":\"2\"}", "onData")
        until("page called back") { web.js.startsWith("onData(") }
        // The callback's argument is itself JSON text, so it is parsed twice: to a string by arg,
        // then to an object.
        val answer = JsonParser.parseString(arg(web.js)).asJsonObject
        assertEquals("web/record", answer["path"].asString)
        assertEquals("2", answer["params"].asJsonObject["active"].asString)
    }

    @Test
    fun missingPageUnpacksTheBundleAndRetriesOnceThenSaysItIsMissing() {
        startWithBundles()
        AppPrefs.saveBoolean(true, "isLocalWeb")
        // Deleting the parent of the web directory removes the unpacked files, so the first open
        // must unpack again before it can load.
        File(WebManager.getWebDir()).parentFile!!.deleteRecursively()
        val found = open("web?path=record")
        until("page loaded after unpacking") { shadowOf(found.web).lastLoadedUrl == "file:${WebManager.getWebDir()}/record/index.html" }
        // No tip view remains once the page has loaded.
        assertEquals(0, found.tips.childCount)

        val missing = open("web?path=nothere")
        // A path absent from the bundle, even after unpacking, finishes the activity and shows a
        // toast.
        until("missing page closes") { missing.isFinishing }
        assertEquals("页面不存在请稍后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun remotePageOpensAndALoadErrorShowsTheRetryView() {
        startWithBundles()
        val url = TestHost.server.baseUrl() + "web/help.html"
        val web = open("remote/web?url=$url")
        assertEquals(url, shadowOf(web.web).lastLoadedUrl)
        val client = shadowOf(web.web).webViewClient // called as the WebView calls it
        // An error followed by page-finished is the order a failed load reports; together they
        // leave the retry view in the tip container.
        client.onReceivedError(web.web, -2, "net::ERR_INTERNET_DISCONNECTED", url)
        client.onPageFinished(web.web, url)
        web.tips.findViewById<Button>(R.id.home_btn_again).performClick()
        // The retry button reloads the WebView exactly once.
        assertEquals(1, shadowOf(web.web).reloadInvocations)
        assertEquals(1, web.tips.childCount) // loading over the page while it reloads
        client.onPageFinished(web.web, url)
        // The finished load after the retry clears the loading view.
        assertEquals(0, web.tips.childCount)
    }

    @Test
    fun failedLoadsReachThePageAsErrorJsonAndTwoLoadsAtOnceBothAnswer() {
        startWithBundles()
        TestHost.login("13800001102")
        val web = open("web?path=record")
        // Params that are not JSON make the load fail, so the page's error function is called
        // instead of onData.
        web.page.loadData("web/record", "not json", "onData")
        until("page got error") { web.js.startsWith("error(") }
        // Strict parsing proves the error argument is well-formed JSON, not only text lenient Gson
        // would accept.
        val error = JsonParser.parseReader(JsonReader(StringReader(arg(web.js))).apply { strictness = Strictness.STRICT }) as JsonObject
        assertEquals(-200, error["code"].asInt)
        // The same message is also shown as a toast.
        assertEquals(error["message"].asString, ShadowToast.getTextOfLatestToast())

        val answered = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so every answer delivered to the main thread is
        // recorded with its callback name.
        ViewModelProvider(web)[WebViewModel::class.java].webData.observeForever { answered += it.callbackName }
        web.page.loadData("web/a", "{}", "onA")
        web.page.loadData("web/b", "{}", "onB")
        // Sleeping without idling lets both answers post before the looper runs; a set holding
        // both shows the second did not replace the first.
        Thread.sleep(1000) // both answers arrive before the main thread runs
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("onA", "onB"), answered.toSet())
    }

    @Test
    fun shareSendsTheServersShareDetailsToWeChat() {
        startWithBundles()
        TestHost.login("13800001103")
        val sent = mutableListOf<SendMessageToWX.Req>()
        // A dynamic proxy stands in for IWXAPI: it records each sendReq request and returns true
        // from boolean methods and null from all others.
        val weChat = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            if (m.name == "sendReq") sent += a[0] as SendMessageToWX.Req
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        }
        // Reflection replaces the instance held in the api object's _value field with the proxy;
        // the finally block puts the original back so later tests see it.
        val api = WeChatHelper.api.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        val real = api.get(WeChatHelper.api)
        api.set(WeChatHelper.api, weChat) // WeChat itself isn't on the test device
        try {
            // The wait stays inside the try, so the request reaches the proxy before the original
            // is restored.
            open("web?path=invite").page.share("", true)
            until("shared") { sent.isNotEmpty() }
        } finally {
            api.set(WeChatHelper.api, real)
        }
        val message = sent[0].message
        // The share goes to a chat, as a webpage message carrying the invite address and the
        // server's title and description.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent[0].scene)
        assertTrue((message.mediaObject as WXWebpageObject).webpageUrl.startsWith(TestHost.server.baseUrl() + "web/invite.html?shareId="))
        assertEquals("用户1103 邀请你来钓鱼", message.title)
        assertEquals("一起养鱼赚金币", message.description)
    }

    @Test
    fun watchAdCallsThePageBackWithTheOrderIdOrAFailure() {
        startWithBundles()
        val web = open("web?path=lucky")
        web.page.setWatchAd("adBack")
        // Asking for an ad starts VideoActivity; idling lets that start happen before it is read.
        ShadowLooper.idleMainLooper()
        val video = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(web).nextStartedActivity).setup().get()
        (shadowOf(video.videoWebView).getJavascriptInterface("natAc") as VideoBridge).apply { playStart(); ended() }
        // The bridge above reported play start and end as the ad page would; closing then sends
        // the reward result back to the web page.
        video.closeButton.performClick()
        until("rewarded") { web.js.startsWith("adBack(") }
        // A finished ad answers with an order id and success 1.
        assertEquals("{\"orderId\":\"ss_ad_back\",\"success\":1}", arg(web.js))

        // The property makes the ad fail; it is cleared in finally so later tests get working ads.
        System.setProperty("ad.failType", "2")
        try {
            web.page.setWatchAd("adBack2")
            until("no video") { web.js.startsWith("adBack2(") }
            assertEquals("{\"orderId\":\"\",\"success\":0}", arg(web.js))
        } finally {
            System.clearProperty("ad.failType")
        }
    }

    @Test
    fun bridgeCallsDoWhatTheySay() {
        startWithBundles()
        val web = open("web?path=fishing")
        val page = web.page
        // Several bridge calls are queued and one idle runs them all, so each effect is checked
        // afterward.
        page.setTitleText("{\"title\":\"钓鱼\",\"isFull\":true,\"isLight\":true}")
        page.showLoading()
        page.toastMsg("你好")
        // With canGoBack set, back steps back in the WebView rather than closing the activity.
        shadowOf(web.web).setCanGoBack(true)
        page.back()
        page.refresh()
        // A change of 5 shows as +5 in the dialog.
        page.setAmount("{\"amount\":{\"value1\":5},\"change\":{\"value1\":5},\"taskId\":null}")
        ShadowLooper.idleMainLooper()
        assertEquals("钓鱼", web.title)
        assertEquals(1280, web.window.decorView.systemUiVisibility) // light status-bar text
        // showLoading left one tip view in the container.
        assertEquals(1, web.tips.childCount)
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
        assertEquals(1, shadowOf(web.web).goBackInvocations)
        assertEquals(1, shadowOf(web.web).reloadInvocations)
        assertEquals("+5", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.home_number).text)

        page.closeLoading()
        page.route("personal")
        ShadowLooper.idleMainLooper()
        // closeLoading removed that tip view.
        assertEquals(0, web.tips.childCount)
        assertEquals("PersonalActivity", shadowOf(web).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // On this page close starts ShareActivity, while finish below finishes the activity.
        page.close()
        ShadowLooper.idleMainLooper()
        assertEquals(ShareActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
        page.finish()
        ShadowLooper.idleMainLooper()
        assertTrue(web.isFinishing)
    }
}
