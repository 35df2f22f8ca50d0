/*
 * Exercises the task tab of HomeActivity against a local server, as a user would. It covers
 * balances, the fish tank scene, task buttons, bottles and spare-coin slots, the sign dialog and
 * the reward dialog. Each test opens Home for its own mobile number and usually closes the sign
 * dialog first, since that dialog opens by itself. Expected numbers are read from pond(), which
 * asks the server directly, so the screen is compared with server state rather than with fixed
 * values. All waiting goes through until and step from HomeScreens, which drive the main looper
 * while frames run only as its clock advances.
 */
package app.home.task

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.SoundManager
import app.common2.AppUtils
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.HomeScreens.closeSignDialog
import com.callenia.module.home.HomeScreens.dialog
import com.callenia.module.home.HomeScreens.open
import com.callenia.module.home.HomeScreens.pond
import com.callenia.module.home.HomeScreens.step
import com.callenia.module.home.HomeScreens.until
import com.callenia.module.home.HomeScreens.watchVideo
import com.callenia.module.home.task.TransId
import com.callenia.more.sl.R
import app.home.HomeApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.lifecycle.ViewModelProvider
import com.callenia.module.home.Amount
import com.callenia.module.home.HomeScreens
import com.callenia.module.home.message.MessageActivity
import com.callenia.module.home.my.personal.PersonalActivity
import com.callenia.module.home.setting.SettingActivity
import com.callenia.module.home.web.WebActivity
import com.callenia.module.home.share.ShareActivity
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.task.RewardId
import com.callenia.module.home.task.SignReward
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The task tab (TaskFragment over TaskViewModel) as a user works it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TaskTabTest {
    /**
     * Text of a view found by id in the activity's own layout.
     */
    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    /**
     * Finds a task's row by the task's index in the server's current list, so it assumes the
     * adapter shows tasks in the same order.
     */
    private fun taskButton(home: HomeActivity, taskId: Int): Button {
        val list = home.findViewById<RecyclerView>(R.id.task_recycler)
        val pos = pond().task.indexOfFirst { it.id == taskId }
        // Throws if that row is not laid out or the id is absent, because indexOfFirst then gives
        // -1.
        return list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(R.id.home_task_button)
    }

    /**
     * The action button of the open RewardDialog. The !! throws when no reward dialog is up, so
     * callers wait for the dialog first.
     */
    private fun rewardButton(home: HomeActivity) = dialog(home, "RewardDialog")!!.requireView().findViewById<View>(R.id.home_btn_ad)

    @Test
    fun pondShowsBalancesTankAndMessagesAndPullRefreshes() {
        val home = open("13800000702")
        closeSignDialog(home)
        // A snapshot of the server's state taken after the sign dialog closed. The later refresh
        // check adds 20 to its coin count.
        val held = pond()
        assertEquals(AppUtils.formatCount(held.amount.value1), text(home, R.id.coin_num))
        assertEquals("1", text(home, R.id.message_red)) // the welcome notice
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fishing_tank).visibility)
        assertTrue(text(home, R.id.fish_buff).startsWith("产出加成+"))
        assertTrue(text(home, R.id.fish_time).startsWith("剩余时间"))
        assertEquals(6, home.findViewById<RecyclerView>(R.id.task_recycler).adapter!!.itemCount)
        val whale = home.findViewById<View>(R.id.whale)
        // Advances the main looper clock one second so the scene's frames run and the whale moves.
        step(1000)
        assertNotEquals(0f, whale.translationX) // the scene swims

        // The server call goes around the screen, so the shown count stays stale until a refresh.
        runBlocking { service(HomeApi::class.java).receiveVideoAmount(TransId("elsewhere")) } // +20 coins on another screen
        // The listener is pulled from SwipeRefreshLayout's private mListener field by reflection
        // and invoked directly. This runs what a pull gesture triggers, without simulating the
        // drag.
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
                as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for both the new count and the spinner to stop, so the refresh has finished and
        // not merely started.
        until { text(home, R.id.coin_num) == AppUtils.formatCount(held.amount.value1 + 20) && !refresh.isRefreshing }
    }

    /** A tap at the middle of [view], as the finger gives it to the window. */
    private fun tap(home: HomeActivity, view: View) {
        // Window coordinates match what the decor view dispatches by. A view at x 40 that is 100
        // wide gets x 90.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // A DOWN then UP pair at one point makes a click through the normal touch path, so a view
        // lying over the target would take it instead.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // One 16 ms frame lets the work posted by the click run.
        step(16)
    }

    @Test
    fun topBarControlsShowOnTheScreenAndATapOnEachOpensItsOwnScreen() {
        val home = open("13800000710")
        closeSignDialog(home)
        // The decor view spans the screen, so each control must have a width and end within it.
        val screen = home.window.decorView.width
        val coin = home.findViewById<View>(R.id.coin_click)
        for (id in listOf(R.id.coin_click, R.id.money_num, R.id.money_click, R.id.message, R.id.setting)) {
            val view = home.findViewById<View>(id)
            val x = IntArray(2).also { view.getLocationOnScreen(it) }[0]
            assertTrue("${home.resources.getResourceEntryName(id)} at $x, ${view.width} wide", view.width > 0 && x + view.width <= screen)
        }
        // Each call takes the next recorded activity start, so each assertion sees only what the
        // tap before it started.
        val started = { shadowOf(home).nextStartedActivity?.component?.className }
        tap(home, home.findViewById(R.id.money_click))
        assertEquals(WebActivity::class.java.name, started()) // 提现
        tap(home, home.findViewById(R.id.message))
        assertEquals(MessageActivity::class.java.name, started())
        tap(home, home.findViewById(R.id.setting))
        assertEquals(SettingActivity::class.java.name, started())
        tap(home, coin) // the coin ad
        watchVideo(home)
        until { dialog(home, "RewardSvgaDialog") != null } // its reward, so no answer is left for the next test
    }

    @Test
    fun videoTaskPlaysFinishesClaimsAndDoublesThroughAnotherVideo() {
        val home = open("13800000703")
        closeSignDialog(home)
        val before = pond().amount.value1
        taskButton(home, 1).performClick() // 看视频领金币: VIDEO, +50 coins
        watchVideo(home)
        until { dialog(home, "RewardDialog") != null }
        val reward = dialog(home, "RewardDialog")!!.requireView()
        assertEquals("50金币", reward.findViewById<TextView>(R.id.home_coin).text.toString())
        // The shadow SoundPool records which raw resources were played.
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.app_get_coin))
        assertEquals(before + 50, pond().amount.value1)

        rewardButton(home).performClick() // reward_addition_type 1: double through a video
        watchVideo(home)
        // Doubling grants another 50, so the shown count reaches before + 100.
        until { text(home, R.id.coin_num) == AppUtils.formatCount(before + 100) }
        rewardButton(home).performClick() // now it only closes
        until { dialog(home, "RewardDialog") == null }
        val ttl = taskButton(home, 1).text.toString()
        // The label is minutes:seconds, so right after the claim it reads something like 00:59.
        assertTrue(ttl, ttl.matches(Regex("00:5\\d"))) // the 60 s cooldown
        // Plain string comparison works because both labels share the fixed mm:ss form; for
        // example, 00:58 sorts before 00:59.
        until { taskButton(home, 1).text.toString() < ttl } // counts down
    }

    @Test
    fun bottlePlaysAVideoAndSpareSlotChargesItsAmount() {
        val home = open("13800000704")
        closeSignDialog(home)
        val before = pond()
        assertEquals("5", text(home, R.id.bottle_red)) // five bottles a day
        home.findViewById<View>(R.id.bottle).performClick()
        watchVideo(home)
        until { dialog(home, "RewardDialog") != null }
        rewardButton(home).performClick()
        // The remaining count drops from 5 to 4 only after the reward dialog is closed.
        until { dialog(home, "RewardDialog") == null && text(home, R.id.bottle_red) == "4" }
        // One bottle grants 30 coins.
        assertEquals(before.amount.value1 + 30, pond().amount.value1)
        assertEquals("10.0%", text(home, R.id.bottle_progress_text)) // a tenth per video watched
        val vm = ViewModelProvider(home).get(TaskViewModel::class.java)
        vm.bottleLive.value = vm.bottleLive.value!!.copy(have = 23) // only the last digit counts
        // 23 keeps its last digit 3, which shows as 30.0%.
        assertEquals("30.0%", text(home, R.id.bottle_progress_text))
        val bar = home.findViewById<View>(R.id.bottle_progress_bg)
        // The fill line's width is the fraction times the bar's width; for example, 0.3 of a 200
        // px bar is 60.
        assertEquals((bar.width * 0.3).toInt(), home.findViewById<View>(R.id.bottle_progress_bg_line).layoutParams.width) // 1 to 3 tenths draw 30%

        // single fails unless exactly one slot is visible.
        val slot = slots(home).single { it.visibility == View.VISIBLE } // only coins pile up in a new pond
        val shown = slot.findViewById<TextView>(R.id.home_reward_value).text.toString().toLong()
        assertTrue(shown >= 100) // a new pond starts with 100 spare coins
        val coins = pond().amount.value1
        slot.performClick()
        // A claimed slot is hidden as the reward dialog opens.
        until { dialog(home, "RewardDialog") != null && slot.visibility == View.GONE }
        // A lower bound, so the check still holds if the claim credits more than the slot
        // displayed.
        assertTrue(pond().amount.value1 >= coins + shown)
        assertEquals(AppUtils.formatCount(pond().amount.value1), text(home, R.id.coin_num))
    }

    /**
     * The five spare-reward slot frames in layout order.
     */
    private fun slots(home: HomeActivity) =
        listOf(R.id.reward_value1, R.id.reward_value2, R.id.reward_value3, R.id.reward_value4, R.id.reward_value5).map { home.findViewById<FrameLayout>(it) }

    @Test
    fun signDialogOpensByItselfAndItsAdDoublesTheSign() {
        val home = open("13800000705")
        // No tap is needed here, because open has already waited for SignDialog to appear.
        val sign = dialog(home, "SignDialog")!!.requireView()
        val today = pond().amount
        assertTrue(sign.findViewById<TextView>(R.id.home_title).text.startsWith("恭喜获得"))
        assertEquals(7, sign.findViewById<RecyclerView>(R.id.home_recycler).adapter!!.itemCount)
        sign.findViewById<View>(R.id.home_ad).performClick()
        watchVideo(home)
        until { dialog(home, "SignDialog") == null && dialog(home, "RewardDialog") != null }
        val doubled = pond().amount
        assertEquals(2 * (today.value1 + today.value2), doubled.value1 + doubled.value2) // a new user's coins come from signing only

        // A second Home in the same process asks the server for today's sign state again.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Waits for the six tasks so the activity has loaded before the sign dialog is checked.
        until { again.findViewById<RecyclerView>(R.id.task_recycler).adapter!!.itemCount == 6 }
        step(500)
        assertEquals(null, dialog(again, "SignDialog")) // today is doubled: it stays shut
    }

    @Test
    fun signWithEmptyRewardListsStillShowsTheDialog() {
        val home = open("13800000719")
        val model = ViewModelProvider(home).get(TaskViewModel::class.java)
        val sign = model.signHomeLive.value!!
        val none = SignReward(emptyList(), emptyList())
        // Every day, plus today and tomorrow, gets empty reward lists, so the dialog must still
        // render with nothing to list.
        model.signHomeLive.value = sign.copy(sign.reward_list.map { it.copy(reward = none) }, sign.today.copy(reward = none, tomorrow_sign_reward = none))
        // Lets the observer of signHomeLive open the dialog.
        step(500)
        val view = dialog(home, "SignDialog")!!.requireView()
        assertTrue(view.findViewById<TextView>(R.id.home_desc).text.endsWith("宝箱"))
        // childCount checks that the seven rows were laid out, not only that the adapter counts
        // them.
        assertEquals(7, view.findViewById<RecyclerView>(R.id.home_recycler).childCount)
    }

    @Test
    fun rewardButtonFollowsRewardAdditionTypeAndHoldsTheTabs() {
        val home = open("13800000706")
        closeSignDialog(home)
        runBlocking { service(TaskApi::class.java).share() } // shared from a web page: 分享给好友 is done
        HomeScreens.controller.pause().resume() // back on Home: the pond reloads
        // After the reload, the finished share task shows its claim label.
        until { taskButton(home, 3).text.toString() == "领取" }
        val before = pond().amount.value1
        taskButton(home, 3).performClick()
        until { dialog(home, "RewardDialog") != null }
        // Taps the game tab while the reward dialog is up.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(R.id.page_game).performClick()
        assertEquals(false, home.supportFragmentManager.findFragmentByTag("home")!!.isHidden) // no tab change over the reward
        rewardButton(home).performClick() // reward_addition_type 2: share, then the reward again
        assertEquals(ShareActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The claim and the reward repeated after sharing add 160 coins in all.
        until { text(home, R.id.coin_num) == AppUtils.formatCount(before + 160) }

        val vm = ViewModelProvider(home).get(TaskViewModel::class.java)
        rewardButton(home).performClick()
        until { dialog(home, "RewardDialog") == null }
        // Posting straight to amountDataLive exercises the close path without a server call.
        vm.amountDataLive.value = AmountData(Amount(0, 0, 0, 0, 0), Amount(5, 0, 0, 0, 0), -1, null) // -1: closes at once
        // The view model must also clear amountDataLive to null after handling it.
        until { dialog(home, "RewardDialog") == null && vm.amountDataLive.value == null }
    }

    @Test
    fun routeButtonOpensItsScreenAndFriendListTheFriendDialog() {
        val home = open("13800000709")
        closeSignDialog(home)
        taskButton(home, 5).performClick() // 完善个人资料: route "personal"
        assertEquals(PersonalActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        taskButton(home, 4).performClick() // 拍一拍好友: FRIEND_LIST
        until { dialog(home, "FriendDialog") != null }
    }

    @Test
    fun aVideoWithStepsLeftOnlyCountsAndAStaleClaimShowsTheServersMessage() {
        val home = open("13800000707")
        closeSignDialog(home)
        taskButton(home, 2).performClick() // 连看三段视频: the first of three
        watchVideo(home)
        // task[1] is the second task in the server's list, and subFinishCont counts its finished
        // videos.
        until { pond().task[1].subFinishCont == 1 }
        // Gives any reward dialog time to appear, which must not happen while steps are left.
        step(500)
        assertEquals(null, dialog(home, "RewardDialog"))
        assertEquals("去完成", taskButton(home, 2).text.toString())

        runBlocking { service(TaskApi::class.java).claimReward(RewardId(6)) } // 绑定手机 claimed on another device
        taskButton(home, 6).performClick()
        // The server's refusal arrives as a toast carrying its message, and no dialog opens.
        until { ShadowToast.getTextOfLatestToast() == "奖励已领取" }
        assertEquals(null, dialog(home, "RewardDialog"))
    }

    @Test
    fun signAnsweredWhileHomeIsInTheBackgroundOpensOnReturn() {
        HomeScreens.start("13800000708")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create().start() // asks for the sign
        // Stopping before the answer arrives means the answer lands while Home is not started.
        controller.stop() // the user leaves before the answer
        val model = ViewModelProvider(controller.get()).get(TaskViewModel::class.java)
        // Waits until the answer has reached the view model.
        until { model.signHomeLive.value != null }
        // Brings the activity back to the foreground, where the pending sign dialog must then be
        // shown.
        controller.restart().postCreate(null).resume().visible() // back on Home
        until { dialog(controller.get(), "SignDialog") != null }
    }
}
