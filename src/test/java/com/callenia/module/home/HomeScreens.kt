package com.callenia.module.home

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.home.task.TaskApi
import com.callenia.android.common.http.service
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.callenia.plugin.ad.ed.video.VideoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Drives Home as a user does: start, wait for the server's answers, watch the rewarded video. */
object HomeScreens {
    lateinit var controller: org.robolectric.android.controller.ActivityController<HomeActivity>

    /** Starts the app and logs [mobile] in; [open] then opens Home. */
    fun start(mobile: String) {
        ShadowChoreographer.setPaused(true) // the scene loops forever; frames run only as the clock moves
        TestHost.start()
        TestHost.login(mobile)
        shadowOf(app.common.SoundManager.soundPool).clearPlayed()
        app.common.SoundManager.bmgPlaying = false // one Home per process: a previous test's Home was never paused
    }

    /** Starts the app, logs [mobile] in and opens Home; returns once the pond is shown. */
    fun open(mobile: String): HomeActivity {
        start(mobile)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        until { home.supportFragmentManager.findFragmentByTag("SignDialog") != null }
        return home
    }

    /** Lets the main looper run (16 ms a step) until [done] holds; fails after 30 s (the machine may be busy). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() }
            step(16)
            Thread.sleep(10)
        }
    }

    fun step(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    fun dialog(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    fun closeSignDialog(home: HomeActivity) {
        dialog(home, "SignDialog")!!.requireView().findViewById<View>(R.id.home_close).performClick()
        until { dialog(home, "SignDialog") == null }
    }

    /** The rewarded video the engine started from [activity]: it plays, its close button shows after 5 s, the user closes it. */
    fun watchVideo(activity: Activity) {
        var started: android.content.Intent? = null
        until { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(VideoActivity::class.java.name, started!!.component!!.className)
        val video = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        until { video.closeButton.visibility == View.VISIBLE }
        video.closeButton.performClick()
    }

    /** What the server now holds for the logged-in user. */
    fun pond() = runBlocking { service(TaskApi::class.java).getFishPond().data!! }
}
