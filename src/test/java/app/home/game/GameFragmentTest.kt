/*
 * Exercises the game hall fragment on Home's game tab, opened by GameTestKit.openHall for a new
 * user. The first test checks the four lists' item counts, waits for the banner's timed step,
 * makes two balance changes through HomeApi and TaskApi, triggers the refresh listener, reads the
 * ticker lines, and taps items to see which screen, dialog or tab each opens. The second pauses
 * the activity while the banner is mid-scroll and checks its offset stays put. GameTestKit's idle
 * helpers advance the paused choreographer in 16 ms frames.
 */
package app.home.game

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.HomeApi
import app.home.game.GameTestKit.await
import app.home.game.GameTestKit.hall
import app.home.game.GameTestKit.hornTicks
import app.home.game.GameTestKit.idle
import app.home.game.GameTestKit.idleUntil
import app.home.game.GameTestKit.openHall
import app.home.task.TaskApi
import com.callenia.android.common.http.service
import com.callenia.module.home.game.GameActivity
import com.callenia.module.home.share.ShareActivity
import com.callenia.module.home.task.RewardType
import com.callenia.module.home.task.TransId
import com.callenia.module.home.web.WebActivity
import com.callenia.more.sl.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 9 job 1: the game hall on the home screen's game tab. */
@RunWith(RobolectricTestRunner::class)
class GameFragmentTest {
    @Test
    fun hallListsGamesStepsBannerTicksHornRefreshesAndOpensRoutes() {
        val home = openHall("13800000901")
        val hall = hall(home)
        fun list(id: Int) = hall.findViewById<RecyclerView>(id)
        // In order: two banners, three games, three more games and six buttons.
        assertEquals(listOf(2, 3, 3, 6), listOf(R.id.banner, R.id.game_recycler, R.id.more_recycler, R.id.game_list)
            .map { list(it).adapter!!.itemCount })
        val banner = list(R.id.banner).layoutManager as LinearLayoutManager
        assertEquals(0, banner.findFirstCompletelyVisibleItemPosition())
        // Within 3.5 s of frames the banner must step on to item 1.
        assertTrue(idleUntil(3500) { banner.findFirstCompletelyVisibleItemPosition() == 1 })

        // two balance moves of this user go into the horn; a pull to refresh brings them to the ticker
        val pond = runBlocking {
            service<HomeApi>().receiveVideoAmount(TransId("horn"))
            // pond is the amount this charge moved, which the ticker line must quote.
            service<TaskApi>().chargeAmount(RewardType("spare_value1")).data!!.change.value1
        }
        val refresh = hall.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // Setting isRefreshing does not call the listener, so the private mListener is read by
        // reflection and onRefresh called as a swipe would.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The fragment clears the spinner once its reload ends.
        await { !refresh.isRefreshing }
        // Ten 4 s turns gathered into a set, so order and repeats do not matter.
        val ticks = hornTicks(home, 10)
        assertTrue(ticks.toString(), ticks.containsAll(listOf("视频奖励 获得 20 金币", "收取鱼塘产出 获得 $pond 金币")))

        fun tap(id: Int, position: Int): String {
            // findViewHolderForAdapterPosition returns null for positions not bound, so the list
            // scrolls there and lays out first.
            list(id).scrollToPosition(position)
            idle(50)
            list(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle(50)
            // An empty string when nothing started, which the type 2 and type 3 taps expect.
            return shadowOf(home).nextStartedActivity?.component?.className.orEmpty()
        }
        assertEquals(ShareActivity::class.java.name, tap(R.id.banner, 0))
        assertEquals(WebActivity::class.java.name, tap(R.id.banner, 1))
        assertEquals(GameActivity::class.java.name, tap(R.id.game_recycler, 2))
        assertEquals(GameActivity::class.java.name, tap(R.id.more_recycler, 0))
        assertEquals(ShareActivity::class.java.name, tap(R.id.game_list, 2)) // type 1: its route
        // The novice dialog from openHall is closed first, so the type 2 tap can be seen reopening
        // it.
        home.supportFragmentManager.findFragmentByTag("NoviceDialog")!!.requireView().findViewById<View>(R.id.home_close).performClick()
        idle(50)
        assertEquals("", tap(R.id.game_list, 5)) // type 2: the novice dialog
        assertNotNull(home.supportFragmentManager.findFragmentByTag("NoviceDialog"))
        assertEquals("", tap(R.id.game_list, 0)) // type 3: the task tab
        // Type 3 switches the bottom navigation rather than starting an activity.
        assertEquals(R.id.page_task, home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun bannerPausedMidStepStaysPut() {
        val home = openHall("13800000911")
        val banner = hall(home).findViewById<RecyclerView>(R.id.banner)
        // Waits until the automatic step is under way, so the pause lands mid-scroll.
        assertTrue(idleUntil(3500) { banner.scrollState == RecyclerView.SCROLL_STATE_SETTLING })
        GameTestKit.homeController.pause()
        // The first second lets the running scroll come to rest; the offset read then must hold
        // over ten more seconds, so no new step runs while paused.
        idle(1000)
        val offset = banner.computeHorizontalScrollOffset()
        idle(10000)
        assertEquals(offset, banner.computeHorizontalScrollOffset())
    }
}
