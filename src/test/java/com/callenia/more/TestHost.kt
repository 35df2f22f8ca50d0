package com.callenia.more

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import app.common2.TokenStore
import app.login.vm.LoginService
import com.callenia.android.common.http.service
import com.callenia.module.home.login.vm.LoginBody
import com.callenia.module.home.login.vm.Mobile
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/**
 * Starts the app process as a device would, against one backend stand-in per test JVM: the manifest's providers are
 * created (so the seven initializers run for this test's Application), and [login] gets a token the real way.
 */
object TestHost {
    @JvmStatic
    val server: StandInServer by lazy { StandInServer.start(0) }

    @JvmStatic
    fun start(): Application {
        System.setProperty("app.baseUrl", server.baseUrl())
        System.setProperty("app.devWebUrl", server.baseUrl())
        // androidx.startup keeps its initializer in a static: each test's Application gets a fresh one
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        forgetFileProviderPaths()
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        for (provider in info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        return app
    }

    /** FileProvider caches each authority's paths, with the files dir of the test that first used it: drop them. */
    @JvmStatic
    fun forgetFileProviderPaths() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Logs [mobile] in through the app's own LoginService with the captcha the stand-in printed; the token is saved. */
    @JvmStatic
    @JvmOverloads
    fun login(mobile: String = "13800138000"): String = runBlocking {
        val api = service(LoginService::class.java)
        api.sendCaptcha(Mobile(mobile))
        val token = api.loginByMobile(LoginBody(mobile, server.captchaFor(mobile))).data!!.token
        TokenStore.saveToken(token)
        token
    }
}
