/*
 * Drives the friend-search screen end to end under Robolectric: it logs a user in, opens the
 * ranking dialog, taps its query icon and builds SearchActivity from the intent that tap started.
 * It waits for recommendations, searches a nickname, sends a friend request and polls the friends
 * API until the request is accepted. It then searches the same name again to see the row
 * relabelled and disabled, and finally searches a name with no match to reach the empty view. Each
 * step polls with loopUntil because results reach the list asynchronously.
 */
package com.callenia.module.home.search

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeApi
import app.home.friend.FriendRankingTest
import app.home.friend.loopUntil
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.service
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3: friend search from the ranking dialog: recommendations, search by nickname, add. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Test
    fun recommendsSearchesAndAddsAFriend() {
        TestHost.start()
        TestHost.login("13800000821")
        val (home, ranking) = FriendRankingTest.openRanking()
        ranking.requireView().findViewById<ImageView>(R.id.home_friend_query).performClick()
        // The activity is built from the intent the query icon started, so it gets whatever extras
        // the ranking dialog put in it.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val recycler = search.findViewById<RecyclerView>(R.id.recycler)
        loopUntil("recommendations") { recycler.childCount > 0 }
        assertTrue(search.findViewById<View>(R.id.home_recommend).isShown)

        // Typing into the field does not search by itself; the search button's click is what sends
        // the query.
        fun find(name: String) {
            search.findViewById<AppCompatEditText>(R.id.home_search_text).setText(name)
            search.findViewById<TextView>(R.id.search_btn).performClick()
        }
        find("海风")
        loopUntil("search result") { recycler.childCount == 1 && search.adapter.items[0].nick_name == "海风" }
        assertFalse(search.findViewById<View>(R.id.home_recommend).isShown)
        val add = recycler.getChildAt(0).findViewById<Button>(R.id.home_add)
        // Label and enabled state are compared as one pair, so a failure shows both values.
        assertEquals("加好友" to true, add.text.toString() to add.isEnabled)
        add.performClick()
        // This is checked right after the click, with no wait, so the button changes before any
        // server reply.
        assertEquals("待通过" to false, add.text.toString() to add.isEnabled)
        val id = search.adapter.items[0].user_id
        loopUntil("request sent (a resident accepts at once)") {
            // Reads page 1 with up to 100 friends; the loop ends only once the searched user's id
            // is in that list.
            runBlocking { service(HomeApi::class.java).fetchFriends(ListPage(1, 100)).data!!.list.any { it.userId == id } }
        }
        find("海风") // now a friend: the server's label, disabled
        loopUntil("friend row") { search.adapter.items[0].button.type == 1 && recycler.childCount == 1 }
        val again = recycler.getChildAt(0).findViewById<Button>(R.id.home_add)
        assertEquals("已是好友" to false, again.text.toString() to again.isEnabled)

        find("没有这个人")
        val container = search.findViewById<FrameLayout>(R.id.recycler_container)
        // Two children means a second view was added beside the recycler inside the container;
        // child 1 is that empty view.
        loopUntil("empty view") { container.childCount == 2 }
        assertEquals("没有符合条件的对象！", container.getChildAt(1).findViewById<TextView>(R.id.home_text).text.toString())
    }
}
