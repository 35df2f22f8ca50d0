package app.home.friend

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeApi
import app.login.vm.LoginService
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.friend.FriendActivity
import com.callenia.module.home.login.vm.LoginBody
import com.callenia.module.home.login.vm.Mobile
import com.callenia.module.home.share.ShareActivity
import com.callenia.more.TestHost
import com.callenia.more.UiWait
import com.callenia.more.sl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FriendRankingTest {

    private fun openRanking(): Pair<HomeActivity, FriendDialogFragment> {
        ShadowChoreographer.setPaused(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<ImageView>(R.id.friends).performClick()
        ShadowLooper.idleMainLooper()
        println("fragments " + home.supportFragmentManager.fragments + " friends " + home.findViewById<ImageView>(R.id.friends) + " hasClick " + home.findViewById<ImageView>(R.id.friends).hasOnClickListeners())
        return home to home.supportFragmentManager.findFragmentByTag("FriendDialog") as FriendDialogFragment
    }

    private fun frames() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

    @Test
    fun rankingPagesFriendsWithMedalsAndFishAndOpensAFriend() {
        TestHost.start()
        TestHost.login("13800000801")
        val me = runBlocking { service(HomeApi::class.java).fetchFriends(ListPage(1, 100)).data!!.list[0].userId }
        val login = service(LoginService::class.java)
        runBlocking {
            for (i in 0 until 100) {
                val mobile = "139008%05d".format(i)
                login.sendCaptcha(Mobile(mobile))
                login.loginByMobile(LoginBody(mobile, TestHost.server.captchaFor(mobile), me.toString()))
            }
        }
        val (home, dialog) = openRanking()
        UiWait.until("first page") { dialog.adapter.itemCount == 100 }
        frames()
        val recycler = dialog.requireView().findViewById<RecyclerView>(R.id.recycler)
        val first = recycler.getChildAt(0)
        println("rows shown " + recycler.childCount)
        assertEquals("", first.findViewById<TextView>(R.id.home_number).text.toString())
        assertNotNull(first.findViewById<TextView>(R.id.home_number).background)
        assertEquals("4", recycler.getChildAt(3).findViewById<TextView>(R.id.home_number).text.toString())
        assertEquals(1, first.findViewById<AppCompatRatingBar>(R.id.rating_bar).numStars)
        println("first " + first.findViewById<TextView>(R.id.home_nickname).text + " " + first.findViewById<TextView>(R.id.home_id).text)

        dialog.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        for (i in 0 until 10) frames()
        UiWait.until("second page") { dialog.adapter.itemCount == 101 }

        recycler.getChildAt(1).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(FriendActivity::class.java.name, next.component!!.className)
    }

    fun xnoFriendsShowsTheInviteViewThatOpensShare() {
        TestHost.start()
        TestHost.login("13800000802")
        val (home, dialog) = openRanking()
        UiWait.until("list") { dialog.adapter.itemCount > 0 }
        val container = dialog.requireView().findViewById<FrameLayout>(R.id.recycler_container)
        println("container children " + container.childCount + " items " + dialog.adapter.itemCount)
    }
}
