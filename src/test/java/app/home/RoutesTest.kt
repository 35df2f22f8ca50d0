/*
 * Drives a bare Activity through toRoute with a table of route strings and checks which screen
 * each one starts, then checks that an unknown route and null start nothing. For each route it
 * takes the next started intent from Robolectric's shadow and builds a one-line summary: the
 * target's simple class name, then for web screens the URL and params extras, and for games the
 * part of the "address" extra after its last '&'. TestHost.start supplies the server whose base
 * URL the web routes carry.
 */
package app.home

import android.app.Activity
import com.callenia.module.home.web.WebActivity
import com.callenia.more.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 11, job 4: fish://client routes open their screens; an unknown one does nothing. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @Test
    fun job4_eachKnownRouteOpensItsScreen() {
        TestHost.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val base = TestHost.server.baseUrl()
        val routes = listOf(
            "setting" to "SettingActivity",
            "remote/web?url=${base}web/agree.html" to "WebActivity ${base}web/agree.html",
            "web?path=record&params=?active=1" to "WebActivity record?active=1",
            "game?type=10002" to "GameActivity type=10002",
            "help" to "WebActivity ${base}/web/help.html",
            "personal" to "PersonalActivity",
            "share" to "ShareActivity",
            "bind/mobile" to "BindActivity",
            "invite" to "WebActivity invite",
        )
        // nextStartedActivity removes the intent it returns, so each route is checked against its
        // own start only.
        for ((route, screen) in routes) {
            host.toRoute(route)
            val intent = shadowOf(host).nextStartedActivity
            // Example: "web?path=record&params=?active=1" yields the extras record and ?active=1,
            // summarised as " record?active=1"; with no URL extra, page is null and drops out
            // through orEmpty.
            val page = intent.getStringExtra(WebActivity.KEY_WEB_URL)?.let { " $it" + intent.getStringExtra(WebActivity.KEY_WEB_PARAMS).orEmpty() }
            val game = intent.getStringExtra("address")?.let { " " + it.substringAfterLast('&') }
            // The route is the assertion message, so a failure names the table entry.
            assertEquals(route, screen, intent.component!!.className.substringAfterLast('.') + page.orEmpty() + game.orEmpty())
        }

        host.toRoute("nowhere")
        host.toRoute(null)
        // Neither call may leave an intent behind, or this read would return it.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
