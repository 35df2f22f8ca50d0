package app.home.game

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import app.ad.AdManager
import app.home.task.TaskApi
import com.callenia.android.common.http.service
import com.callenia.module.home.task.TransId
import kotlinx.coroutines.runBlocking
import com.callenia.module.home.HomeActivity
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.callenia.plugin.ad.ed.client.VideoBridge
import com.callenia.plugin.ad.ed.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Shared steps of the game tests: the app started as MainActivity starts it, the hall opened, a video watched. */
object GameTestKit {
    /** Lets time pass frame by frame (the choreographer is paused, so views draw only as the clock moves). */
    fun idle(millis: Int) {
        for (t in 0 until millis step 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /** Lets time pass frame by frame until [done], at most [millis]. */
    fun idleUntil(millis: Int, done: () -> Boolean): Boolean {
        for (t in 0 until millis step 16) if (done()) return true else ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        return done()
    }

    fun await(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) return
            idle(16)
            Thread.sleep(20)
        }
        assertTrue("condition not reached", done())
    }

    /**
     * The app as MainActivity leaves it for a logged-in user (initializers, ad engine) who has
     * already signed in and doubled it today, so the task tab shows no sign dialog (which holds the
     * tabs, and whose showNow can land inside a fragment transaction in Robolectric's stepwise start).
     */
    fun startApp(mobile: String): String {
        ShadowChoreographer.setPaused(true)
        val app = TestHost.start()
        AdManager.instance.initSdk(app)
        val token = TestHost.login(mobile)
        runBlocking { service<TaskApi>().run { getSign(); doubleSign(TransId("sign")) } }
        return token
    }

    lateinit var homeController: ActivityController<HomeActivity>

    fun hall(home: HomeActivity): View = home.supportFragmentManager.findFragmentByTag("game")!!.requireView()

    /** Home screen on the game tab, once the hall (six buttons for a new user) and its novice dialog are up. */
    fun openHall(mobile: String): HomeActivity {
        startApp(mobile)
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        home.findViewById<View>(R.id.page_game).performClick()
        await { hall(home).findViewById<RecyclerView>(R.id.game_list).adapter!!.itemCount == 6 }
        await { home.supportFragmentManager.findFragmentByTag("NoviceDialog")?.view != null }
        idle(100)
        return home
    }

    /**
     * The horn lines the hall's ticker was given over [ticks] turns of 4 s. Both children of its
     * ViewSwitcher are read: Robolectric's ViewAnimator shadow keeps its own displayed child, so
     * getNextView (which the fragment fills) always answers the second one.
     */
    fun hornTicks(home: HomeActivity, ticks: Int): Set<String> = (1..ticks).flatMap {
        idle(4000)
        val ticker = hall(home).findViewById<ViewSwitcher>(R.id.textSwitcher)
        (0 until ticker.childCount).map { ticker.getChildAt(it).findViewById<TextView>(R.id.home_text).text.toString() }
    }.toSet()

    /** Plays the rewarded video [from] started to its end and closes it, as a viewer does. */
    fun watchVideo(from: Activity) {
        idle(50)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val page = shadowOf(video.videoWebView).getJavascriptInterface("natAc") as VideoBridge
        page.playStart()
        page.ended()
        video.closeButton.performClick()
        idle(50)
    }
}
