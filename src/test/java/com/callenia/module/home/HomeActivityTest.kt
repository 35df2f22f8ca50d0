/*
 * Covers HomeActivity's bottom navigation, the coin ad and the sound settings, with each test
 * opening Home for its own mobile number. shown lists which of the fragments tagged home, game and
 * my are visible. tab clicks a navigation item and runs one 16 ms frame, and played asks the
 * shadow SoundPool whether a raw resource was played. The sound checks rely on HomeScreens.start
 * clearing the recorded plays and the music flag before each test.
 */
package com.callenia.module.home

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.SoundManager
import app.common2.AppUtils
import com.callenia.module.home.HomeScreens.closeSignDialog
import com.callenia.module.home.HomeScreens.controller
import com.callenia.module.home.HomeScreens.dialog
import com.callenia.module.home.HomeScreens.open
import com.callenia.module.home.HomeScreens.pond
import com.callenia.module.home.HomeScreens.until
import com.callenia.module.home.HomeScreens.watchVideo
import com.callenia.module.home.setting.SettingActivity
import com.callenia.more.sl.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Home: its three tabs, the coin ad and the sounds. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private fun shown(home: HomeActivity) =
        home.supportFragmentManager.fragments.filter { it.tag in listOf("home", "game", "my") && !it.isHidden }.map { it.tag }

    private fun tab(home: HomeActivity, id: Int) {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(id).performClick()
        HomeScreens.step(16)
    }

    private fun played(raw: Int) = shadowOf(SoundManager.soundPool).wasResourcePlayed(raw)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, on the screen the app is tried on
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun threeTabsWithMusicOnTheTaskTabOnlyAndNoSwitchOverTheSignDialog() {
        val home = open("13800000711")
        val gameBtn = home.findViewById<View>(R.id.game_btn)
        // The small label view inside the navigation item, found by the material library's own id.
        val label = home.findViewById<View>(R.id.page_game).findViewById<View>(com.google.android.material.R.id.navigation_bar_item_small_label_view)
        val top = { view: View -> IntArray(2).also { view.getLocationOnScreen(it) }[1] }
        // The label's top must be at or below the button's bottom. For example, a button at 500 px
        // that is 120 tall needs the label at 620 or lower.
        assertTrue(top(label) >= top(gameBtn) + gameBtn.height) // the raised button leaves the 游戏 label free
        assertEquals(listOf("home"), shown(home))
        assertTrue(played(R.raw.home_bg))
        tab(home, R.id.page_game) // the sign dialog is up
        assertEquals(listOf("home"), shown(home))

        closeSignDialog(home)
        tab(home, R.id.page_game)
        assertEquals(listOf("game"), shown(home))
        assertTrue(gameBtn.isSelected)
        // Background music stops on the game tab.
        assertFalse(SoundManager.bmgPlaying)
        tab(home, R.id.page_my)
        assertEquals(listOf("my"), shown(home))
        assertFalse(gameBtn.isSelected)
        tab(home, R.id.page_task)
        assertEquals(listOf("home"), shown(home))
        assertTrue(SoundManager.bmgPlaying)
        controller.pause()
        // Pausing Home stops the music as well.
        assertFalse(SoundManager.bmgPlaying)
    }

    @Test
    fun coinAdPlaysAVideoThenShowsThePlusAmount() {
        val home = open("13800000712")
        closeSignDialog(home)
        val before = pond().amount.value1
        home.findViewById<View>(R.id.coin_click).performClick()
        watchVideo(home)
        until { dialog(home, "RewardSvgaDialog") != null }
        assertEquals("+20", dialog(home, "RewardSvgaDialog")!!.requireView().findViewById<TextView>(R.id.home_number).text.toString())
        assertEquals(before + 20, pond().amount.value1)
        until { home.findViewById<TextView>(R.id.coin_num).text.toString() == AppUtils.formatCount(before + 20) }
    }

    @Test
    fun clickCoinAndMusicSoundsFollowTheirSettings() {
        val home = open("13800000713")
        closeSignDialog(home)
        home.findViewById<View>(R.id.setting).performClick()
        assertTrue(played(R.raw.app_click))
        // The settings screen is built from the intent Home started.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Home is paused while settings are open, as it would be behind that screen.
        controller.pause()
        settings.findViewById<Switch>(R.id.home_bg_switch).performClick() // off
        settings.findViewById<Switch>(R.id.home_coin_switch).performClick() // off
        // Clearing the plays first means the next check sees only what the resume played.
        shadowOf(SoundManager.soundPool).clearPlayed()
        controller.resume()
        assertFalse(played(R.raw.home_bg))

        val list = home.findViewById<RecyclerView>(R.id.task_recycler)
        val bind = pond().task.indexOfFirst { it.buttonState == "REWARD" } // 绑定手机: done by logging in with a mobile
        list.findViewHolderForAdapterPosition(bind)!!.itemView.findViewById<View>(R.id.home_task_button).performClick()
        until { dialog(home, "RewardDialog") != null }
        assertEquals("20金券", dialog(home, "RewardDialog")!!.requireView().findViewById<TextView>(R.id.home_coin).text.toString())
        // With the coin sound off, this claim plays neither sound.
        assertFalse(played(R.raw.app_click) || played(R.raw.app_get_money))
    }
}
