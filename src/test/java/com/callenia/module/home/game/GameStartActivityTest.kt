/*
 * A Robolectric test covers GameStartActivity, the screen opened from the game_poker view of the
 * home fragment. It builds HomeActivity, taps that view, and builds the launcher from the started
 * intent. It checks that an empty address gives a toast and starts nothing. It then types a URL,
 * taps game_other and start, and reads the address extra of the started intent. A second launcher
 * built from the same intent must show the last typed URL in its field.
 */
package com.callenia.module.home.game

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.home.game.GameTestKit.idle
import app.home.game.GameTestKit.startApp
import com.callenia.module.home.HomeActivity
import com.callenia.more.sl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 9 job 4: the test-game launcher behind the task tab's poker icon. */
@RunWith(RobolectricTestRunner::class)
class GameStartActivityTest {
    @Test
    fun typedUrlAndTypeStartTheGameAndTheUrlIsRemembered() {
        val token = startApp("13800000905")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The home screen's fragment is found by the tag home, and the poker view is looked up
        // inside it.
        home.supportFragmentManager.findFragmentByTag("home")!!.requireView().findViewById<View>(R.id.game_poker).performClick()
        val launcher = shadowOf(home).nextStartedActivity
        assertEquals(GameStartActivity::class.java.name, launcher.component!!.className)

        val start = Robolectric.buildActivity(GameStartActivity::class.java, launcher).setup().get()
        // The field is cleared first, so the refusal does not depend on any address remembered
        // from before.
        start.findViewById<EditText>(R.id.edit).setText("")
        start.findViewById<View>(R.id.start_game).performClick()
        // Idling 50 ms lets the toast be posted before it is read.
        idle(50)
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(start).nextStartedActivity)

        start.findViewById<EditText>(R.id.edit).setText("http://10.0.2.2:8080/game/index.html?debug=1")
        // Tapping game_other before start makes the started address carry type 10002.
        start.findViewById<View>(R.id.game_other).performClick()
        start.findViewById<View>(R.id.start_game).performClick()
        val address = shadowOf(start).nextStartedActivity.getStringExtra("address")!!
        // The text view shows a fixed prefix, a line break and the exact address that was started.
        assertEquals("游戏地址:\n$address", start.findViewById<TextView>(R.id.text).text.toString())
        val url = Uri.parse(address)
        // The typed debug=1 query parameter is kept, and type is added next to it.
        assertEquals(listOf("1", "10002"), listOf(url.getQueryParameter("debug"), url.getQueryParameter("type")))
        assertEquals(token, org.json.JSONObject(url.getQueryParameter("headers")!!).getString("accessToken"))

        // A fresh launcher built from the same intent finds the typed URL already in its field.
        val again = Robolectric.buildActivity(GameStartActivity::class.java, launcher).setup().get()
        assertEquals("http://10.0.2.2:8080/game/index.html?debug=1", again.findViewById<EditText>(R.id.edit).text.toString())
    }
}
