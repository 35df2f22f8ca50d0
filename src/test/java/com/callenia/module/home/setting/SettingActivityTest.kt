/*
 * Exercises the settings screen and the pages it leads to, each test first starting the host and
 * waiting until the web and game bundles are unpacked. The first test fills the cache and clears
 * it, then follows each settings row to the intent it starts, including the update dialog shown
 * when the device version is forced to 0. The second clears the debuggable flag, flips the two
 * sound switches and checks that AppPrefs stores them and SoundManager obeys them after reloading.
 * The third checks the debug page's version text and that its switch moves local pages from the
 * server address to the unpacked bundle.
 */
package com.callenia.module.home.setting

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import app.common.SoundManager
import app.common2.AppPrefs
import app.common2.DeviceInfo
import app.dynamic.game.GameManager
import app.home.HomeNavigatorKt
import app.web.WebManager
import com.callenia.module.home.HomeScreens.until
import com.callenia.module.home.my.personal.PersonalActivity
import com.callenia.module.home.web.WebActivity
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Issue 10 jobs 5 and 6: settings, the about page and the debug page. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * The Robolectric application; its cacheDir, applicationInfo, content resolver and preferences
     * are what these tests change and read.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The app started with its bundles unpacked, as a user who has used it for a while has it. */
    private fun start(debuggable: Boolean = true) {
        TestHost.start()
        // Both config files exist only after unpacking ends, so waiting for them keeps later steps
        // from racing it.
        until { File(WebManager.getWebDir(), "web_config.json").exists() && File(GameManager.getGameDir(), "game_config.json").exists() }
        // Clearing FLAG_DEBUGGABLE on the live application info makes the app treat itself as a
        // release build for the rest of the test.
        if (!debuggable) app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv() // a release build
    }

    /** Where a local page (the record page) loads from. */
    private fun localPage(): String? {
        // A bare Activity is enough as the host: only the intent that toRecord starts from it is
        // used.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HomeNavigatorKt.toRecord(host, 2)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The WebView is the first child of the container, and lastLoadedUrl is the address the
        // page was last loaded from.
        return shadowOf(web.findViewById<FrameLayout>(R.id.web_container).getChildAt(0) as WebView).lastLoadedUrl
    }

    /**
     * Clicks a row and returns the intent the activity started next, for the caller to inspect.
     */
    private fun SettingActivity.tap(id: Int): android.content.Intent {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun settingsClearTheCacheAndOpenEveryPage() {
        start() // this build is debuggable: the Debug row shows
        TestHost.login("13800001009")
        // 3 shl 20 is 3,145,728 bytes, or 3 MiB, enough for the cache size label to end in M,
        // which is what the next wait looks for.
        File(app.cacheDir, "poster.png").writeBytes(ByteArray(3 shl 20))
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val cache = setting.findViewById<TextView>(R.id.home_cache)
        until { cache.text.endsWith("M") }
        setting.findViewById<View>(R.id.home_cache_item).performClick()
        // After clearing, the label must read 0K, so the file written above has to be gone too.
        until { cache.text.toString() == "0K" }

        for ((item, page) in listOf(R.id.home_policy_item to "/web/mdetail.html", R.id.home_user_item to "/web/agree.html")) {
            val url = setting.tap(item).getStringExtra(WebActivity.KEY_WEB_URL)!!
            // Passing url as the message shows the actual address if the check fails.
            assertTrue(url, url.startsWith(TestHost.server.baseUrl()) && url.endsWith(page))
        }
        assertEquals(PersonalActivity::class.java.name, setting.tap(R.id.home_center_item).component!!.className)
        assertEquals(View.VISIBLE, setting.findViewById<View>(R.id.home_debug_item).visibility)
        assertEquals(DebugActivity::class.java.name, setting.tap(R.id.home_debug_item).component!!.className)
        val toAbout = setting.tap(R.id.home_about_item)
        assertEquals(AboutActivity::class.java.name, toAbout.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, toAbout).setup().get()
        // The back button finishes AboutActivity.
        about.findViewById<View>(R.id.back).performClick()
        assertTrue(about.isFinishing)

        // an older app than the server offers: the update dialog
        val params = DeviceInfo.getParams()
        // Replaces the device params with a copy whose version is 0; the finally block puts the
        // originals back even if the wait fails, so nothing later runs with the fake version.
        DeviceInfo.initDevice(params.copy(version = 0))
        try {
            setting.findViewById<View>(R.id.home_update_item).performClick()
            until { setting.supportFragmentManager.findFragmentByTag("UpdateFragment") != null }
        } finally {
            DeviceInfo.initDevice(params)
        }
    }

    @Test
    fun soundSwitchesAreStoredAndObeyedAndDebugIsHiddenWhenNotDebuggable() {
        start(debuggable = false)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // With FLAG_DEBUGGABLE cleared by start, the Debug row is GONE, not only invisible.
        assertEquals(View.GONE, setting.findViewById<View>(R.id.home_debug_item).visibility)
        val music = setting.findViewById<Switch>(R.id.home_bg_switch)
        val coin = setting.findViewById<Switch>(R.id.home_coin_switch)
        // Both switches start checked, matching the default-true reads of their keys.
        assertTrue(music.isChecked && coin.isChecked)
        music.performClick()
        coin.performClick()
        // These reads return true for a missing key, so false here proves each click stored false.
        assertFalse(AppPrefs.getSharedBooleanDefaultTrue("isPlayBmg") || AppPrefs.getSharedBooleanDefaultTrue("isPlayCoin"))

        // The SoundPool shadow records which resources were played.
        val sounds = shadowOf(SoundManager.soundPool)
        SoundManager.INSTANCE.load(app) // the next start reads them back
        SoundManager.INSTANCE.stopBmg()
        // clearPlayed forgets earlier plays, so the next checks see only what happens with both
        // sounds off.
        sounds.clearPlayed()
        SoundManager.INSTANCE.startBmg()
        SoundManager.INSTANCE.playCoinGet()
        assertFalse(sounds.wasResourcePlayed(R.raw.home_bg) || sounds.wasResourcePlayed(R.raw.app_get_coin))
        // Turning music back on takes effect at the next startBmg without reloading the settings.
        music.performClick()
        SoundManager.INSTANCE.startBmg()
        assertTrue(sounds.wasResourcePlayed(R.raw.home_bg))
        // A fresh activity reads the coin switch back from storage, so it stays unchecked.
        assertFalse(Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<Switch>(R.id.home_coin_switch).isChecked)
    }

    @Test
    fun debugPageShowsTheVersionsAndItsSwitchPicksWhereLocalPagesComeFrom() {
        start()
        assertEquals(TestHost.server.baseUrl() + "web/record/index.html?active=2", localPage()) // off: the dev address
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val text = debug.findViewById<TextView>(R.id.home_debug).text.toString()
        // Each line pairs a label and value with --->; the web and game values begin with {, so
        // they are JSON objects.
        assertTrue(text, text.startsWith("android版本--->35\napp版本--->1.0.0--1\nweb版本--->{") && text.contains("\ngame版本--->{"))
        debug.findViewById<Switch>(R.id.home_web_switch).performClick()
        assertTrue(AppPrefs.getSharedBoolean("isLocalWeb"))
        // A new DebugActivity shows the switch checked, so it reads the stored preference.
        assertTrue(Robolectric.buildActivity(DebugActivity::class.java).setup().get().findViewById<Switch>(R.id.home_web_switch).isChecked)
        assertEquals("file:${WebManager.getWebDir()}/record/index.html?active=2", localPage()) // on: the unpacked bundle
    }
}
