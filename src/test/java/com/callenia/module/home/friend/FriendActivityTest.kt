/*
 * Robolectric tests of a friend's home screen. The first test logs in, sends a friend request to
 * user 1001, opens the ranking through FriendRankingTest.openRanking, taps that user's row, and
 * builds FriendActivity from the started intent. It then pats once, checks that the coin balance
 * rose by 10 and that a reward dialog is present, and blacklists the friend through the
 * BlackDialog, confirming with HomeApi that 1001 is no longer listed. The second test opens the
 * home directly by id and replaces the view model's friendHome value with a copy that lacks
 * user_info. It then checks that the nickname empties while the open dialog keeps its view.
 */
package com.callenia.module.home.friend

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeApi
import app.home.friend.FriendRankingTest
import app.home.friend.loopUntil
import app.home.task.TaskApi
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.service
import com.callenia.module.home.search.AddFriend
import com.callenia.module.home.search.SearchService
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** Job 2: a friend's home from a ranking row: pat once for a reward, then blacklist (delete) the friend. */
@RunWith(RobolectricTestRunner::class)
class FriendActivityTest {
    /**
     * Reads the balance from the fish-pond endpoint; it is compared before and after the pat.
     */
    private fun coins() = runBlocking { service(TaskApi::class.java).getFishPond().data!!.amount.value1 }

    @Test
    fun patOnceThenBlacklistDeletesTheFriend() {
        TestHost.start()
        TestHost.login("13800000811")
        // Sent before the ranking opens, so 1001 is among the ranking rows.
        runBlocking { service(SearchService::class.java).apply(AddFriend(1001)) } // a resident: accepts at once
        val (home, ranking) = FriendRankingTest.openRanking()
        val recycler = ranking.requireView().findViewById<RecyclerView>(R.id.recycler)
        loopUntil("ranking rows") { recycler.childCount == 2 }
        // The row index comes from the adapter's items rather than a fixed position, so the order
        // of the two rows does not matter.
        recycler.getChildAt(ranking.adapter.items.indexOfFirst { it.userId == 1001 }).performClick()
        // The ranking is hosted by home, so the started intent is read from home's shadow.
        val friend = Robolectric.buildActivity(FriendActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val pat = friend.findViewById<ImageView>(R.id.home_pat)
        loopUntil("friend's home") { friend.findViewById<TextView>(R.id.home_nickname).text == "小鱼儿" }
        assertTrue(pat.isShown)
        assertTrue(friend.findViewById<TextView>(R.id.coin_num).text.isNotEmpty())

        val before = coins()
        pat.performClick()
        // The pat button hides once the pat is answered, which is what marks the reward as
        // applied.
        loopUntil("pat answered") { !pat.isShown }
        // One pat adds exactly 10 to the balance read before it.
        assertEquals(before + 10, coins())
        assertNotNull(friend.supportFragmentManager.findFragmentByTag("RewardSvgaDialog"))

        friend.findViewById<ImageView>(R.id.black_list).performClick()
        // Running pending transactions makes the dialog findable by its tag right away instead of
        // after the looper runs.
        friend.supportFragmentManager.executePendingTransactions()
        val black = friend.supportFragmentManager.findFragmentByTag("BlackDialog")!!.requireView()
        loopUntil("dialog title") { black.findViewById<TextView>(R.id.home_title).text == "您确定要将小鱼儿拉黑么？" }
        black.findViewById<ImageView>(R.id.del_yes).performClick()
        // Confirming must both finish the friend screen and show the deletion toast.
        loopUntil("friend deleted") { friend.isFinishing && ShadowToast.getTextOfLatestToast() == "删除好友成功" }
        // Page size 100 reads the whole friend list in one call, so a missing 1001 means it is
        // gone rather than on a later page.
        val ranked = runBlocking { service(HomeApi::class.java).fetchFriends(ListPage(1, 100)).data!!.list }
        assertFalse(ranked.any { it.userId == 1001 })
    }

    @Test
    fun aHomeWithoutItsUserStillShowsWithTheBlacklistDialog() {
        ShadowChoreographer.setPaused(true) // the fish animations run only as the clock moves
        val app = TestHost.start()
        TestHost.login("13800000819")
        // No friend request is sent in this test; the home is opened only by the id extra.
        val intent = Intent(app, FriendActivity::class.java).putExtra("id", 1001)
        val friend = Robolectric.buildActivity(FriendActivity::class.java, intent).setup().get()
        loopUntil("friend's home") { friend.findViewById<TextView>(R.id.home_nickname).text == "小鱼儿" }
        // The dialog is opened before the value is replaced, so the last assertion checks that it
        // keeps its view through the update.
        friend.findViewById<ImageView>(R.id.black_list).performClick()
        friend.supportFragmentManager.executePendingTransactions()
        val home = friend.viewModel.friendHome
        // A Gson round trip gives a copy of the current value with only user_info removed.
        val json = Gson().toJsonTree(home.value).asJsonObject.apply { remove("user_info") } // the server sent no user
        home.value = Gson().fromJson(json, FriendHome::class.java)
        // The nickname is read right after the assignment with no waiting, and is expected to be
        // empty.
        assertEquals("", friend.findViewById<TextView>(R.id.home_nickname).text.toString())
        assertNotNull(friend.supportFragmentManager.findFragmentByTag("BlackDialog")!!.view)
    }
}
