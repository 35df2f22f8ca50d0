/*
 * Checks how the web and game bundles are unpacked and updated at app start. Completion is read
 * from the log: ends counts the end messages logged under the WebManager tag, and start and
 * restart wait for two more of them, one per bundle. restartWithNewerBundlesOnTheServer starts a
 * second local server that offers code 2 of both bundles, points the HTTP setup at it for one
 * ResInitializer run, then points it back at TestHost.server. The tests read the unpacked config
 * files and marker files in the bundle directories, and call downLoadFile directly for the refused
 * downloads.
 */
package app.web

import android.app.Application
import android.widget.TextView
import app.dynamic.game.GameManager
import com.callenia.common.dynamic.web.DownFile
import com.callenia.module.home.setting.DebugActivity
import com.callenia.more.TestHost
import com.callenia.more.initial.HttpInitializer
import com.callenia.more.initial.ResInitializer
import com.callenia.more.sl.R
import common.http.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import java.io.File

/** Issue 11, job 3: the web and game bundles at start (ResInitializer -> WebManager, GameManager). */
@RunWith(RobolectricTestRunner::class)
class WebBundlesTest {

    /**
     * Tries up to 200 times, about 10 s with the 50 ms sleeps, running main-looper tasks before
     * each check. fail names what was awaited.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) }
        fail(what)
    }

    /** How many times WebManager and GameManager have finished their start job. */
    private fun ends() = ShadowLog.getLogsForTag("WebManager").count { it.msg.startsWith("web end=") || it.msg.startsWith("Game end=") }

    /** Starts the app and waits until both bundle jobs have ended. */
    private fun start(): Application = TestHost.start().also { until("bundles checked") { ends() >= 2 } }

    /** The app's next start: ResInitializer runs again. */
    private fun restart(app: Application) {
        // Counting from the current total keeps the wait correct however many jobs ended earlier
        // in the process.
        val before = ends()
        ResInitializer().create(app)
        until("bundles checked again") { ends() >= before + 2 }
    }

    /** The app's next start against a backend that offers code 2 of both bundles. */
    private fun restartWithNewerBundlesOnTheServer(app: Application) {
        System.setProperty("server.webCode", "2")
        System.setProperty("server.gameCode", "2")
        // The properties are cleared in finally even if the start fails, so later servers offer
        // code 1 again.
        val newer = try { StandInServer.start(0) } finally { System.clearProperty("server.webCode"); System.clearProperty("server.gameCode") }
        try {
            System.setProperty("app.baseUrl", newer.baseUrl())
            // Re-runs the HTTP setup after app.baseUrl is set, so the following restart talks to
            // the newer server.
            HttpInitializer().create(app)
            restart(app)
        } finally {
            newer.stop()
            // Restored in finally, so later work uses the shared TestHost server even if the
            // restart fails.
            System.setProperty("app.baseUrl", TestHost.server.baseUrl())
            HttpInitializer().create(app)
        }
    }

    /**
     * Getters, so the directory is looked up at each use.
     */
    private val webConfig get() = File(WebManager.getWebDir(), "web_config.json")
    private val gameConfig get() = File(GameManager.getGameDir(), "game_config.json")

    @Test
    fun job3_startUnpacksTheBundlesAndTakesTheServersNewerOnes() {
        val app = start()
        assertEquals("{\"code\":1,\"version\":\"1.0.0\"}", webConfig.readText().trim())
        assertEquals("{\"code\":1,\"version\":\"1.0.0\"}", gameConfig.readText().trim())
        assertTrue(File(WebManager.getWebDir(), "record/index.html").exists())
        assertTrue(File(GameManager.getGameDir(), "index.html").exists())

        restartWithNewerBundlesOnTheServer(app)
        // The record page now comes from the downloaded code 2 bundle.
        assertTrue(File(WebManager.getWebDir(), "record/index.html").readText().contains("fishClient.loadData('record'"))
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val text = debug.findViewById<TextView>(R.id.home_debug).text.toString()
        // The debug screen shows each bundle's config as read from disk.
        assertTrue(text, text.contains("web版本--->{\"code\":2,\"version\":\"1.0.0\"}"))
        assertTrue(text, text.contains("game版本--->{\"code\":2,\"version\":\"1.0.0\"}"))
    }

    @Test
    fun bundlesAreUnpackedAgainOnlyForANewAppVersionAndABadDownloadIsRefused() {
        val app = start()
        val marks = listOf(File(WebManager.getWebDir(), "mark"), File(GameManager.getGameDir(), "mark"))
        marks.forEach { it.writeText("kept") }
        // The markers survive a restart with the same app version, because an unchanged bundle is
        // not unpacked again.
        restart(app)
        assertTrue(marks.all { it.exists() })

        // An app update: the old version had downloaded code 2; its bundle (code 1) replaces that, so code 2 comes again
        webConfig.writeText("{\"code\":2,\"version\":\"0.9.0\"}")
        gameConfig.writeText("{\"code\":2,\"version\":\"0.9.0\"}")
        restartWithNewerBundlesOnTheServer(app)
        // The markers are gone because both bundle directories were replaced.
        assertFalse(marks.any { it.exists() })
        assertEquals("{\"code\":2,\"version\":\"1.0.0\"}", webConfig.readText().trim())
        assertEquals("{\"code\":2,\"version\":\"1.0.0\"}", gameConfig.readText().trim())

        val url = TestHost.server.baseUrl() + "files/web-1.zip"
        val code = try {
            // The try expression gives 0 only when no ApiException is thrown; otherwise it gives
            // that exception's code.
            runBlocking { downLoadFile(DownFile(url, "web-1.zip", app.filesDir.absolutePath + "/", "0".repeat(32))) }; 0
        } catch (e: ApiException) { e.code }
        // This download of an existing file is refused with code -200.
        assertEquals(-200, code)
        // A missing file on the server, with no md5 to check: its error page is no download
        val missing = try {
            runBlocking { downLoadFile(DownFile(TestHost.server.baseUrl() + "files/web-99.zip", "web-99.zip", app.filesDir.absolutePath + "/", null)) }; 0
        } catch (e: ApiException) { e.code }
        assertEquals(-200, missing)
    }
}
