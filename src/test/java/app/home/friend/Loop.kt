package app.home.friend

import app.home.task.TaskApi
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.task.TransId
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Runs the main looper (and 100 ms of frames) until [done] holds; answers come on background threads. */
fun loopUntil(what: String, done: () -> Boolean) {
    for (i in 0 until 100) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/**
 * Starts the home screen (task tab) for the logged-in user. Today's sign-in is taken and doubled first, so the
 * sign dialog (the task tab's, not these jobs') stays shut; the tab's fish animations run only as the clock moves.
 */
fun startHome(): ActivityController<HomeActivity> {
    runBlocking { service(TaskApi::class.java).run { getSign(); doubleSign(TransId("sign")) } }
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(HomeActivity::class.java).setup()
}
