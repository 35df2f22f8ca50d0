/*
 * Robolectric tests for GameActivity, the H5 game screen. openGame sends the route game?type=...
 * through toRoute from a bare Activity and builds GameActivity from the started intent. page
 * returns the object the WebView registered as its nativeApp JavaScript interface, and loaded
 * returns the WebView's last loaded URL. The first test waits for the unpacked index.html, checks
 * the file URL, type and token, follows the orientation as tilt sends accelerometer events, and
 * drives share, watchAd, back and exitApp through the bridge. The second test checks the fallback
 * game type and a failed ad answer, and an @After clears the ad property.
 */
package com.callenia.module.home.game

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.webkit.WebView
import app.dynamic.game.GameManager
import app.home.game.GameTestKit.await
import app.home.game.GameTestKit.idle
import app.home.game.GameTestKit.startApp
import app.home.game.GameTestKit.watchVideo
import app.home.toRoute
import com.callenia.module.home.share.ShareActivity
import com.callenia.more.sl.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

/** Issue 9 job 3: the H5 game opened by its route, and the page's nativeApp calls. */
@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    /**
     * Taken from the application, so tilt and addSensor work on the same SensorManager the game
     * can use.
     */
    private val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)

    @After
    fun clearAdSettings() {
        // System properties are shared by the whole JVM, so the ad.failType set by one test would
        // otherwise carry into later tests.
        System.clearProperty("ad.failType")
    }

    /** Opens `game?type=[type]` from an app screen and builds the game it starts. */
    private fun openGame(type: String): GameActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        toRoute(from, "game?type=$type")
        // The bare Activity only serves as a starting point for the route, and its shadow holds
        // the intent the route started.
        return Robolectric.buildActivity(GameActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun GameActivity.page() = shadowOf(findViewById<WebView>(R.id.web)).getJavascriptInterface("nativeApp") as GameBridge

    private fun GameActivity.loaded() = shadowOf(findViewById<WebView>(R.id.web)).lastLoadedUrl

    /** Holds the device on one long side, as the accelerometer reports it (x points to the device's right). */
    private fun tilt(x: Float) {
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Only x carries gravity (y and z are 0), which models the device held on one long side.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 0f, 0f)).build())
    }

    @Test
    fun gameOpensUnpackedWithHeadersAndAnswersThePage() {
        val token = startApp("13800000903")
        val index = File(GameManager.getGameDir(), "index.html")
        // The game files appear some time after startApp, so the test waits for index.html instead
        // of assuming it is there.
        await { index.exists() }
        // The accelerometer is added before openGame, so it is present when the game starts; tilt
        // looks up the same default sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val game = openGame("10002")
        val url = Uri.parse(game.loaded())
        // Comparing scheme and path ignores the query, which the next two assertions check on
        // their own.
        assertEquals("file:" + index.path, url.scheme + ":" + url.path)
        assertEquals("10002", url.getQueryParameter("type"))
        // The headers parameter is a JSON object whose accessToken must equal the token startApp
        // returned.
        assertEquals(token, JSONObject(url.getQueryParameter("headers")!!).getString("accessToken"))

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.requestedOrientation)
        // The game starts in landscape; x = -9.8 switches it to reverse landscape and x = 9.8
        // switches it back.
        tilt(-9.8f)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.requestedOrientation)
        tilt(9.8f)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.requestedOrientation)

        game.page().share()
        assertEquals(ShareActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        game.page().watchAd()
        watchVideo(game)
        // The ad result reaches the page as a javascript: URL loaded into the WebView, here with
        // orderId ss_ad_back and success 1.
        assertEquals("javascript:watchAdCallback('{\"orderId\":\"ss_ad_back\",\"success\":1}')", game.loaded())
        game.onBackPressed()
        // Back is handed to the page as appBack("") and does not finish the screen; only exitApp
        // finishes it.
        assertEquals("appBack(\"\")", shadowOf(game.findViewById<WebView>(R.id.web)).lastEvaluatedJavascript)
        assertFalse(game.isFinishing)
        game.page().exitApp()
        assertTrue(game.isFinishing)
    }

    @Test
    fun typeOtherThan10002OpensTheMainGameAndNoVideoAnswersFailure() {
        startApp("13800000904")
        val game = openGame("1")
        // Opening with type 1 loads the page with type 10001.
        assertEquals("10001", Uri.parse(game.loaded()).getQueryParameter("type"))
        System.setProperty("ad.failType", "2")
        game.page().watchAd()
        idle(100)
        // With ad.failType set to 2, the answer loaded after idle(100) has an empty orderId and
        // success 0.
        assertEquals("javascript:watchAdCallback('{\"orderId\":\"\",\"success\":0}')", game.loaded())
    }
}
