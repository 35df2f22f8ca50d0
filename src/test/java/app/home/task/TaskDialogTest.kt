/*
 * Drives the seven-day novice packet dialog that the game hall shows under the tag NoviceDialog,
 * using the GameTestKit helpers openHall, watchVideo, await and hornTicks. It checks the day list
 * and the starting progress, then clicks and watches a video three times in a row, because each
 * click starts the next video and the claim becomes available only after the third. After the
 * claim, it reads the hall's horn ticker to confirm that the hall was reloaded.
 */
package app.home.task

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.game.GameTestKit.await
import app.home.game.GameTestKit.hornTicks
import app.home.game.GameTestKit.openHall
import app.home.game.GameTestKit.watchVideo
import com.callenia.more.sl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 9 job 2: the novice red-packet dialog over the game hall. */
@RunWith(RobolectricTestRunner::class)
class TaskDialogTest {
    @Test
    fun todaysPacketTakesThreeVideosThenClaimsAndTheHallShowsIt() {
        val home = openHall("13800000902")
        val dialog = home.supportFragmentManager.findFragmentByTag("NoviceDialog") as TaskDialog
        val view = dialog.requireView()
        val days = view.findViewById<RecyclerView>(R.id.home_new_list)
        assertEquals(7, days.adapter!!.itemCount)
        // Reads the title of a bound row. The !! needs that row to be laid out already, which the
        // first two rows checked here are.
        fun title(day: Int) = days.findViewHolderForAdapterPosition(day)!!.itemView.findViewById<TextView>(R.id.home_title).text.toString()
        assertEquals(listOf("今日红包", "第2天"), listOf(title(0), title(1)))
        val button = view.findViewById<Button>(R.id.home_new_btn)
        val tip = view.findViewById<TextView>(R.id.home_new_tip_text)
        assertEquals("做任务，拆红包", button.text.toString())
        assertEquals("观看视频 (0/3)", tip.text.toString())

        for (done in 1..3) {
            button.performClick()
            watchVideo(home)
            // The wait takes either the counter reaching done/3 or the claim label, because after
            // the third video the button may already show the claim text.
            await { tip.text.endsWith("($done/3)") || button.text == "立即拆开" }
        }
        assertEquals("立即拆开", button.text.toString())
        button.performClick()
        await { button.text == "明日再来" }
        assertEquals("今日红包已领取", tip.text.toString())
        // the claim reloaded the hall the user sees: its horn now carries it
        assertTrue(hornTicks(home, 10).contains("第1天红包 获得 100 金币"))
    }
}
