package app.home.friend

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
