/*
 * Opens Home for a newly logged-in user, closes the sign dialog, taps the handbook button and
 * waits until the "ImageDialog" fragment's grid holds two rows. It checks the first row's star
 * count and title prefix, then starts a refresh and waits until HomeViewModel's imageList holds a
 * new value and the refresh layout is idle, and finally closes the dialog. HomeScreens.until polls
 * each condition while the network answers arrive.
 */
package app.home.fish

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.home.HomeViewModel
import com.callenia.module.home.HomeScreens.closeSignDialog
import com.callenia.module.home.HomeScreens.dialog
import com.callenia.module.home.HomeScreens.open
import com.callenia.module.home.HomeScreens.until
import com.callenia.more.sl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fish handbook, opened from the task tab's handbook button. */
@RunWith(RobolectricTestRunner::class)
class FishHandbookTest {
    @Test
    fun gridOfTheUsersFishWithRarityAndPullToRefresh() {
        val home = open("13800000731")
        closeSignDialog(home)
        home.findViewById<View>(R.id.handbook).performClick()
        // The dialog and its view stay null until the fragment is shown and laid out; the safe
        // calls keep the poll going instead of throwing.
        until { dialog(home, "ImageDialog")?.view?.findViewById<RecyclerView>(R.id.recycler)?.childCount == 2 } // 小丑鱼, and one for signing
        val view = dialog(home, "ImageDialog")!!.requireView()
        val first = view.findViewById<RecyclerView>(R.id.recycler).getChildAt(0)
        assertEquals(1, first.findViewById<AppCompatRatingBar>(R.id.rating_bar).numStars)
        assertTrue(first.findViewById<TextView>(R.id.home_title).text.startsWith("产出加成+"))

        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh)
        // Taken with home as store owner, so this is the same ViewModel instance the activity's
        // screens use.
        val fish = ViewModelProvider(home).get(HomeViewModel::class.java).imageList
        val shown = fish.value
        refresh.autoRefresh()
        // !== compares references, so a fresh answer counts even when its contents equal the old
        // list; RefreshState.None also requires the refresh itself to have finished.
        until { fish.value !== shown && refresh.state == RefreshState.None } // fetched again, spinner gone
        view.findViewById<View>(R.id.close).performClick()
        until { dialog(home, "ImageDialog") == null }
    }
}
