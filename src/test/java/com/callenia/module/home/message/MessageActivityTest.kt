/*
 * Robolectric tests of MessageActivity. requestsTo logs in a series of new accounts, has each send
 * a friend request to the current user, and then logs the original user back in. The first test
 * opens messages from the home screen's message icon, checks the unread badge, and pages the
 * request list to 20 and then 21 rows. It accepts one request and refuses another, confirms both
 * on the server, reads the notices tab, and checks that the badge drops on return. The second test
 * starts with no requests and refreshes the empty list, counting applyList answers. It then adds a
 * request and refreshes again, and a row replaces the empty view.
 */
package com.callenia.module.home.message

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeApi
import app.home.friend.loopUntil
import app.home.friend.startHome
import app.message.system.SystemMessageFragment
import app.user.message.ApplyListFragment
import app.user.message.viewmodel.UserViewModel
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.service
import com.callenia.module.home.message.user.UserMessageService
import com.callenia.module.home.search.AddFriend
import com.callenia.module.home.search.SearchService
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Job 4: messages from the task tab: friend requests (paged, accept/refuse), system notices, the unread dot. */
@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    /**
     * The userId of the first fetchFriends entry is used as the current user's id, the target of
     * the requests.
     */
    private fun myId() = runBlocking { service(HomeApi::class.java).fetchFriends(ListPage(1, 100)).data!!.list[0].userId }

    /** [count] new players send [mobile]'s user a friend request; [mobile] is logged in again after. */
    private fun requestsTo(mobile: String, count: Int, from: String) {
        // Read before the loop, because each login inside it switches the token to another
        // account.
        val me = myId()
        for (i in 0 until count) {
            // For example, from = 139008310 and i = 3 give 13900831003; %02d keeps two digits for
            // counts up to 100.
            TestHost.login("%s%02d".format(from, i))
            runBlocking { service(SearchService::class.java).apply(AddFriend(me)) }
        }
        // Logging back in makes later calls in the test use this user's token again.
        TestHost.login(mobile)
    }

    private inline fun <reified F : Fragment> MessageActivity.page(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().single()

    @Test
    fun requestsArePagedAcceptedAndRefusedNoticesShownAndTheDotFollows() {
        TestHost.start()
        TestHost.login("13800000831")
        requestsTo("13800000831", 21, "139008310")
        val home = startHome()
        val dot = home.get().findViewById<TextView>(R.id.message_red)
        loopUntil("unread dot") { dot.isShown && dot.text == "22" } // 21 requests + the welcome notice
        home.get().findViewById<ImageView>(R.id.message).performClick()
        // Home is paused while messages is in front and resumed after back, so its badge reloads
        // on return.
        home.pause()
        val messages = Robolectric.buildActivity(MessageActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        loopUntil("request tab") { messages.supportFragmentManager.fragments.any { it is ApplyListFragment } }
        val requests = messages.page<ApplyListFragment>().requireView()
        val list = requests.findViewById<RecyclerView>(R.id.home_recycler)
        // The first page holds 20 requests; childCount above 1 means rows have been laid out, not
        // just counted.
        loopUntil("first page") { list.adapter!!.itemCount == 20 && list.childCount > 1 }
        // Loading more brings the 21st request from the second page.
        requests.findViewById<SmartRefreshLayout>(R.id.home_refresh).autoLoadMore()
        loopUntil("second page") { list.adapter!!.itemCount == 21 }

        list.getChildAt(0).findViewById<TextView>(R.id.agree).performClick()
        list.getChildAt(1).findViewById<TextView>(R.id.disagree).performClick()
        // The status labels change right away on the device; the server is checked separately
        // below.
        assertEquals("已同意", list.getChildAt(0).findViewById<TextView>(R.id.home_status).text.toString())
        assertEquals("拒绝", list.getChildAt(1).findViewById<TextView>(R.id.home_status).text.toString())
        loopUntil("answers reach the server") {
            // Page size 100 fetches every request. Filtering out is_accept 0 and sorting must
            // leave exactly one 1 and one 2, one for each answered row.
            runBlocking { service(UserMessageService::class.java).applyList(ListPage(1, 100)).data!!.list }
                .filter { it.is_accept != 0 }.map { it.is_accept }.sorted() == listOf(1, 2)
        }
        // The friend list reaches two entries after exactly one acceptance.
        assertEquals(2, runBlocking { service(HomeApi::class.java).fetchFriends(ListPage(1, 100)).data!!.list.size })

        val tabs = messages.findViewById<TabLayout>(R.id.tab_layout)
        // Tab index 1 holds the system notices.
        tabs.getTabAt(1)!!.select()
        loopUntil("notice tab") { messages.supportFragmentManager.fragments.any { it is SystemMessageFragment } }
        val notices = messages.page<SystemMessageFragment>().requireView().findViewById<RecyclerView>(R.id.home_recycler)
        loopUntil("notices") { notices.childCount == 1 }
        assertEquals("欢迎", notices.getChildAt(0).findViewById<TextView>(R.id.home_title).text.toString())

        messages.findViewById<android.view.View>(R.id.back).performClick()
        home.resume()
        loopUntil("dot follows") { dot.text == "19" } // notices read, two requests answered
    }

    @Test
    fun anEmptyRequestListCanBeRefreshedAgainAndGivesWayToRows() {
        TestHost.start()
        TestHost.login("13800000832")
        ShadowChoreographer.setPaused(true)
        val messages = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        var answers = 0
        // Every non-null value set on applyList counts as one answer, which is how this test
        // detects that an empty refresh has finished when no rows change.
        ViewModelProvider(messages).get(UserViewModel::class.java).applyList.observeForever { if (it != null) answers++ }
        loopUntil("request tab") { messages.supportFragmentManager.fragments.any { it is ApplyListFragment } }
        val page = messages.page<ApplyListFragment>().requireView()
        val container = page.findViewById<FrameLayout>(R.id.page_container)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.home_refresh)
        // Two children in the container means the empty view, at index 1, sits next to the list
        // content.
        loopUntil("empty view") { container.childCount == 2 }
        assertEquals("您当前没有消息", container.getChildAt(1).findViewById<TextView>(R.id.home_text).text.toString())
        refresh.autoRefresh()
        loopUntil("a second empty page") { answers == 2 }
        assertEquals(2, container.childCount)

        // This only changes the logged-in account and back; the message screen stays open.
        requestsTo("13800000832", 1, "139008320")
        // Waiting for the None state lets the previous refresh settle before the next autoRefresh.
        loopUntil("refresh settled") { refresh.state == RefreshState.None }
        refresh.autoRefresh()
        val list = page.findViewById<RecyclerView>(R.id.home_recycler)
        loopUntil("a request") { answers == 3 && list.childCount == 1 }
        // With a row present the empty view is removed, leaving one child.
        assertEquals(1, container.childCount)
    }
}
