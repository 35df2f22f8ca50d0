/*
 * Checks the sign calendar screen: after opening home and closing its sign dialog, it builds
 * SignActivity from the intent the fish_sign tap started. The pager holds the previous, current
 * and next month as pages 0 to 2, and the arrow buttons move between them, each arrow hiding at
 * its end.
 */
package com.callenia.module.home.task.sign

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.callenia.module.home.HomeScreens.closeSignDialog
import com.callenia.module.home.HomeScreens.open
import com.callenia.module.home.HomeScreens.until
import com.callenia.more.sl.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.YearMonth

/** The sign calendar, opened from the task tab's fish_sign. */
@RunWith(RobolectricTestRunner::class)
class SignActivityTest {
    private fun text(sign: SignActivity, id: Int) = sign.findViewById<TextView>(id).text.toString()

    private fun dayTexts(sign: SignActivity, page: Int): List<String> {
        val pages = sign.findViewById<ViewPager2>(R.id.sign_pager).getChildAt(0) as RecyclerView
        // Each pager item is itself a RecyclerView of day cells; a page not yet laid out gives an
        // empty list instead of failing.
        val month = pages.findViewHolderForAdapterPosition(page)?.itemView as RecyclerView? ?: return emptyList()
        // Each cell becomes day text, a slash, then status text, so one check can match both
        // parts.
        return (0 until month.childCount).map { month.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.day_sign_text).text.toString() + "/" + it.findViewById<TextView>(R.id.day_sign_status).text }
    }

    @Test
    fun threeMonthsWithLunarDateAndStreakPagedByTheArrows() {
        val home = open("13800000721")
        closeSignDialog(home)
        home.findViewById<View>(R.id.fish_sign).performClick()
        val sign = Robolectric.buildActivity(SignActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Page 1 is the current month; waiting for both the streak text and today's signed cell
        // means the sign data has arrived.
        until { text(sign, R.id.sign_continue) == "已连续签到 1 天" && dayTexts(sign, 1).any { it.startsWith("今日已签/") } }
        assertEquals(YearMonth.now().toString(), text(sign, R.id.sign_month))
        // The message argument shows the solar line if it lacks the lunar part.
        assertTrue(text(sign, R.id.sign_solar), text(sign, R.id.sign_solar).contains("  农历"))

        sign.findViewById<View>(R.id.sign_last).performClick()
        until { text(sign, R.id.sign_month) == YearMonth.now().minusMonths(1).toString() }
        // One tap back from the current month reaches the first page, where the back arrow is
        // hidden.
        assertEquals(View.INVISIBLE, sign.findViewById<View>(R.id.sign_last).visibility)
        sign.findViewById<View>(R.id.sign_next).performClick()
        // Two taps forward: one back to the current month, one on to the next.
        sign.findViewById<View>(R.id.sign_next).performClick()
        until { text(sign, R.id.sign_month) == YearMonth.now().plusMonths(1).toString() }
        assertEquals(View.INVISIBLE, sign.findViewById<View>(R.id.sign_next).visibility)
        until { dayTexts(sign, 2).any { it.matches(Regex("1/\\d+")) } } // its days, with the rewards fetched for them
    }
}
