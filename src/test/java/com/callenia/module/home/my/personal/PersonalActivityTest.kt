/*
 * Robolectric tests of editing the profile in PersonalActivity. open logs in and waits for the
 * nickname to load. sheet taps a row and waits for the view of the dialog tagged SelectDialog, and
 * save taps its save button and waits for the dialog to be removed. The first test checks that a
 * bound phone row starts nothing, taps the gender row an extra time, and then saves gender, age
 * and introduction, checking them on screen and through user_center. The second test tries three
 * refused inputs, each of which keeps the sheet open with a toast until it is closed, and then
 * makes one change and checks that nothing refused was stored.
 */
package com.callenia.module.home.my.personal

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.personal.UserCenterService
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeScreens.until
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 10 job 2: the profile and its three bottom sheets, saved through `user_center/update`. */
@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {
    private fun open(mobile: String): PersonalActivity {
        TestHost.start()
        TestHost.login(mobile)
        val personal = Robolectric.buildActivity(PersonalActivity::class.java).setup().get()
        // A non-empty nickname is the sign that the profile has loaded.
        until { personal.text(R.id.home_nickname).isNotEmpty() }
        return personal
    }

    private fun PersonalActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the profile row [item] and returns the bottom sheet it opens. */
    private fun PersonalActivity.sheet(item: Int): View {
        findViewById<View>(item).performClick()
        // The dialog can be found by its tag before its view exists, so this waits for the view.
        until { supportFragmentManager.findFragmentByTag("SelectDialog")?.view != null }
        return supportFragmentManager.findFragmentByTag("SelectDialog")!!.requireView()
    }

    private fun PersonalActivity.save(sheet: View) {
        sheet.findViewById<View>(R.id.home_save).performClick()
        // The dialog is removed only once the save has completed.
        until { supportFragmentManager.findFragmentByTag("SelectDialog") == null }
    }

    /**
     * Reads what the server stored, independent of what the screen shows.
     */
    private fun server() = runBlocking { service<UserCenterService>().getUserCenter().data!! }

    @Test
    fun genderAgeAndIntroductionAreSavedAndShown() {
        val personal = open("13800001003")
        assertEquals("用户1003", personal.text(R.id.home_nickname))
        assertEquals("13800001003", personal.text(R.id.home_phone))
        personal.findViewById<View>(R.id.home_phone_item).performClick() // a bound number opens nothing
        assertNull(shadowOf(personal).nextStartedActivity)

        // This tap and the one inside sheet make two taps on the gender row before the sheet is
        // used.
        personal.findViewById<View>(R.id.home_gender_item).performClick() // a quick double tap: one sheet
        personal.sheet(R.id.home_gender_item).also { it.findViewById<View>(R.id.woman).performClick() }.let { personal.save(it) }
        personal.sheet(R.id.home_age_item).also { it.findViewById<EditText>(R.id.age).setText("28") }.let { personal.save(it) }
        personal.sheet(R.id.home_content_item).also { it.findViewById<EditText>(R.id.introduce).setText("爱钓鱼") }.let { personal.save(it) }

        assertEquals(listOf("女", "28", "爱钓鱼"), listOf(personal.text(R.id.home_gender), personal.text(R.id.home_age), personal.text(R.id.home_content)))
        // Choosing woman is stored as gender 2, next to age 28 and the typed introduction.
        server().let { assertEquals(listOf(2, 28, "爱钓鱼"), listOf(it.gender, it.age, it.introduce)) }
    }

    @Test
    fun emptyAgeBlankIntroductionAndAnAgeTheServerRefusesAreNotKept() {
        val personal = open("13800001004")
        // Each row is a List of mixed types, destructured by position, so its values are cast
        // before use.
        for ((item, field, input, hint) in listOf(
            listOf(R.id.home_age_item, R.id.age, "", "请输入年龄"),
            listOf(R.id.home_content_item, R.id.introduce, "   ", "请输入个人签名"),
            listOf(R.id.home_age_item, R.id.age, "200", "资料不正确"), // refused by the server
        )) {
            val sheet = personal.sheet(item as Int)
            sheet.findViewById<EditText>(field as Int).setText(input as String)
            sheet.findViewById<View>(R.id.home_save).performClick()
            // Each input waits for its own toast: an empty age, a blank introduction, or 200
            // refused by the server.
            until { ShadowToast.getTextOfLatestToast() == hint }
            // the sheet stays open for another try; the user closes it
            sheet.findViewById<View>(R.id.close).performClick()
            until { personal.supportFragmentManager.findFragmentByTag("SelectDialog") == null }
        }
        // the refused age is not sent again with the next change, once the profile is read back
        until { !personal.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing }
        personal.sheet(R.id.home_gender_item).also { it.findViewById<View>(R.id.man).performClick() }.let { personal.save(it) }
        // Only the gender change is stored (1 for man); age stays 0 and the introduction stays
        // empty.
        server().let { assertEquals(listOf(1, 0, ""), listOf(it.gender, it.age, it.introduce)) }
        // The stored age 0 is shown with its own label instead of a number.
        assertEquals(listOf("男", "保密", ""), listOf(personal.text(R.id.home_gender), personal.text(R.id.home_age), personal.text(R.id.home_content)))
    }
}
