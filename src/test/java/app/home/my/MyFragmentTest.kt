/*
 * Checks the my tab of Home built on the `mine` data. openMyTab logs in, starts Home keeping its
 * controller, closes the sign dialog once it shows, switches to the my tab and waits for its item
 * list to fill. The test reads the name, balances, VIP card text and links, taps each and checks
 * the started activity and web address through opened, finds a FlowAdView in the ad slot, edits
 * the profile on the server and waits for the resume reload to show it, then pushes a VipCard into
 * the fragment's ViewModel and checks the progress bar.
 */
package app.home.my

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.personal.UserCenterService
import app.vip.card.VipCard
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.HomeScreens
import com.callenia.module.home.HomeScreens.until
import com.callenia.module.home.my.AllProgress
import com.callenia.module.home.share.ShareActivity
import com.callenia.module.home.web.WebActivity
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.callenia.plugin.ad.ed.flow.FlowAdView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** Issue 10 job 1: the my tab over `mine`. */
@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    /**
     * Kept so the test can pause and resume the same activity later.
     */
    private lateinit var controller: ActivityController<HomeActivity>

    private fun openMyTab(mobile: String): Pair<HomeActivity, MyFragment> {
        ShadowChoreographer.setPaused(true)
        TestHost.start()
        TestHost.login(mobile)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // Waits for the sign dialog to show so closeSignDialog has one to close.
        until { HomeScreens.dialog(home, "SignDialog") != null }
        HomeScreens.closeSignDialog(home)
        home.findViewById<View>(R.id.page_my).performClick()
        val my = home.supportFragmentManager.findFragmentByTag("my") as MyFragment
        // Rows appear only after the `mine` answer is bound and laid out.
        until { my.requireView().findViewById<RecyclerView>(R.id.recycler_item).childCount > 0 }
        return home to my
    }

    /**
     * Takes the next started intent and pairs its class with URL plus params; a null extra would
     * join as the text "null", so record and ?active=1 give "record?active=1".
     */
    private fun HomeActivity.opened(): Pair<String?, String?> =
        shadowOf(this).nextStartedActivity.let { it.component!!.className to (it.getStringExtra(WebActivity.KEY_WEB_URL) + it.getStringExtra(WebActivity.KEY_WEB_PARAMS)) }

    @Test
    fun myTabShowsProfileBalancesCardBarsLinksAndAdAndReloadsOnResume() {
        val (home, my) = openMyTab("13800001001")
        val root = my.requireView()
        assertEquals("用户1001", root.findViewById<TextView>(R.id.userName).text.toString())
        // the four balances, each opening its record page
        val amounts = root.findViewById<RecyclerView>(R.id.amount_list)
        // The first four children of amount_list, in screen order.
        val names = (0..3).map { (amounts.getChildAt(it).findViewById<TextView>(R.id.home_money_text)).text.toString() }
        assertEquals(listOf("我的金币", "我的金券", "我的分红", "我的奖金"), names)
        for (i in 0..3) {
            amounts.getChildAt(i).performClick()
            // Balance i opens the record page with active=i.
            assertEquals(WebActivity::class.java.name to "record?active=$i", home.opened())
        }
        // the VIP card: grade, the four grades ahead, and its page
        assertEquals("0", root.findViewById<TextView>(R.id.home_vip_icon).text.toString())
        assertEquals("V4", root.findViewById<TextView>(R.id.home_vip_gradle_4).text.toString())
        assertEquals("我的分红比例：10%（V0：自己与好友共 0 星星）", root.findViewById<TextView>(R.id.my_money_proportion).text.toString())
        root.findViewById<View>(R.id.home_vip_card).performClick()
        assertEquals(WebActivity::class.java.name to "group/money", home.opened())
        // the link grid and list open their routes
        root.findViewById<RecyclerView>(R.id.recycler_btn).getChildAt(1).performClick()
        // The grid's second link opens the same page as the third balance, active=2.
        assertEquals(WebActivity::class.java.name to "record?active=2", home.opened())
        val list = root.findViewById<RecyclerView>(R.id.recycler_item)
        val share = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.home_title).text == "分享好友" }
        share.performClick()
        assertEquals(ShareActivity::class.java.name, home.opened().first)
        // the feed ad
        assertTrue(root.findViewById<ViewGroup>(R.id.flow_container).getChildAt(0) is FlowAdView)
        // `mine` again on each resume
        runBlocking { service<UserCenterService>().run { updateUserCenter(getUserCenter().data!!.copy(introduce = "再来一次")) } }
        // The change was made on the server only, so the new introduction can appear only if
        // resume fetches `mine` again.
        controller.pause().resume()
        until { root.findViewById<TextView>(R.id.introduce).text.toString() == "再来一次" }

        // the bar towards the next grade fills with the share reached
        val grades = listOf(100, 500, 2000, 10000).mapIndexed { i, target -> AllProgress(1, 125, 0, emptyList(), i + 1, target) }
        my.viewModel.progressSummary.value = VipCard(1, 125, 0, 0, "", grades)
        // grade 1 with 125 of the 500 stars V2 needs: a quarter of the bar, V1 reached
        assertEquals(25, my.requireView().findViewById<ProgressBar>(R.id.gradle_1).progress)
    }
}
