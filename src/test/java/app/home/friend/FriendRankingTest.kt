/*
 * Covers the friend ranking dialog opened from Home's friends button. The companion's openRanking
 * starts Home through startHome, clicks the button and returns the activity with the
 * "FriendDialog" fragment; rank reads a row's place either as its number text or, when that is
 * empty, as the resource its background drawable came from. Each test logs in through TestHost,
 * seeds server data with the service(...) API clients under runBlocking, polls with loopUntil and
 * compares adapter items to row views: paging to 101 rows, the invite view for an empty list, and
 * ranks after a friend is removed.
 */
package app.home.friend

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeApi
import app.home.HomeViewModel
import app.login.vm.LoginService
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.friend.ApplyUser
import com.callenia.module.home.friend.FriendActivity
import com.callenia.module.home.friend.FriendService
import com.callenia.module.home.login.vm.LoginBody
import com.callenia.module.home.login.vm.Mobile
import com.callenia.module.home.search.AddFriend
import com.callenia.module.home.search.SearchService
import com.callenia.module.home.share.ShareActivity
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: the friend ranking dialog from the task tab's `friends`. */
@RunWith(RobolectricTestRunner::class)
class FriendRankingTest {

    companion object {
        /** Opens the home screen's task tab and taps `friends`, as the user does. */
        fun openRanking(): Pair<HomeActivity, FriendDialogFragment> {
            val home = startHome().get()
            home.findViewById<ImageView>(R.id.friends).performClick()
            // Commits the click's fragment transaction at once; without it findFragmentByTag could
            // return null and the cast would throw.
            home.supportFragmentManager.executePendingTransactions()
            return home to home.supportFragmentManager.findFragmentByTag("FriendDialog") as FriendDialogFragment
        }

        fun rank(row: android.view.View): Any? = row.findViewById<TextView>(R.id.home_number).let {
            // Places one to three show a medal background with empty text and later places show a
            // number, so four rows read as [ranking_first, ranking_second, ranking_third, "4"];
            // createdFromResId comes from Robolectric's drawable shadow.
            if (it.text.isEmpty()) shadowOf(it.background).createdFromResId else it.text.toString()
        }
    }

    @Test
    fun rankingPagesFriendsWithMedalsAndFishAndOpensAFriend() {
        TestHost.start()
        TestHost.login("13800000801")
        // The first row of the user's own friend list carries the user's id, passed below as the
        // third LoginBody value.
        val me = runBlocking { service(HomeApi::class.java).fetchFriends(ListPage(1, 100)).data!!.list[0].userId }
        val login = service(LoginService::class.java)
        runBlocking { // 100 players join through the user's invite, so the ranking has 101 rows: two pages of 100
            for (i in 0 until 100) {
                // %05d pads the index to five digits, so index 0 ends in 00000 and index 99 in
                // 00099, giving 100 distinct numbers.
                val mobile = "139008%05d".format(i)
                login.sendCaptcha(Mobile(mobile))
                // Each login needs the code sendCaptcha just issued, read back from the test
                // server with captchaFor.
                login.loginByMobile(LoginBody(mobile, TestHost.server.captchaFor(mobile), me.toString()))
            }
        }
        val (home, dialog) = openRanking()
        // The first page stops at 100 items, leaving the 101st for load-more.
        loopUntil("first page") { dialog.adapter.itemCount == 100 }
        val recycler = dialog.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The adapter count alone is not enough: rank and the checks below read views that exist
        // only after layout.
        loopUntil("rows laid out") { recycler.childCount > 3 }
        val first = recycler.getChildAt(0)
        assertEquals(dialog.adapter.items[0].nickName, first.findViewById<TextView>(R.id.home_nickname).text.toString())
        assertEquals("ID:" + dialog.adapter.items[0].uniqueId, first.findViewById<TextView>(R.id.home_id).text.toString())
        assertEquals(listOf(R.drawable.ranking_first, R.drawable.ranking_second, R.drawable.ranking_third, "4"),
            (0..3).map { rank(recycler.getChildAt(it)) })
        assertEquals(dialog.adapter.items[0].fish!!.sceneRarity, first.findViewById<AppCompatRatingBar>(R.id.rating_bar).numStars)

        dialog.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        loopUntil("second page") { dialog.adapter.itemCount == 101 }

        // Row 1's click must start FriendActivity with that item's userId in the int extra "id"; 0
        // is the default if it is missing.
        recycler.getChildAt(1).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(FriendActivity::class.java.name, next.component!!.className)
        assertEquals(dialog.adapter.items[1].userId, next.getIntExtra("id", 0))
    }

    @Test
    fun anEmptyListShowsTheInviteViewThatOpensShare() {
        TestHost.start()
        TestHost.login("13800000802")
        val (home, dialog) = openRanking()
        loopUntil("list") { dialog.adapter.itemCount > 0 }
        // the stand-in always ranks the user too; an answer without rows, twice (the view must not be added twice)
        val userList = ViewModelProvider(home).get(HomeViewModel::class.java).userList
        // Setting the LiveData directly skips the server; posting the empty page twice checks the
        // invite view is added once, leaving the recycler plus one invite view, so two children.
        repeat(2) { userList.value = ListResult(1, emptyList(), 1, 100, 0) }
        val container = dialog.requireView().findViewById<FrameLayout>(R.id.recycler_container)
        assertEquals(2, container.childCount)
        val invite = container.getChildAt(1)
        assertEquals("您当前没有好友，快去邀请好友吧", invite.findViewById<TextView>(R.id.home_text).text.toString())
        invite.findViewById<Button>(R.id.home_btn).performClick()
        assertEquals(ShareActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun ranksFollowTheRowsWhenAFriendLeavesTheList() {
        TestHost.start()
        TestHost.login("13800000803")
        // Four friends plus the user make the five rows awaited below.
        runBlocking { for (id in 1001..1004) service(SearchService::class.java).apply(AddFriend(id)) } // residents accept at once
        val (home, dialog) = openRanking()
        loopUntil("five rows") { dialog.adapter.itemCount == 5 }
        // Removing second place moves later rows up; the medals must then follow positions, not
        // the old ranks.
        val gone = dialog.adapter.items[1].userId
        runBlocking { service(FriendService::class.java).del(ApplyUser(gone)) }
        dialog.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        val recycler = dialog.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Both counts are needed because laid-out children can lag the adapter after a refresh.
        loopUntil("four rows") { dialog.adapter.itemCount == 4 && recycler.childCount == 4 }
        assertEquals(listOf(R.drawable.ranking_first, R.drawable.ranking_second, R.drawable.ranking_third, "4"),
            (0..3).map { rank(recycler.getChildAt(it)) })
    }
}
