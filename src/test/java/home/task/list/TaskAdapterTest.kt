/*
 * Checks that TaskAdapter redraws its first row when updateTasks gets a new list in which the task
 * differs only in reward value, or in state and countdown. The main looper is drained after each
 * update so the RecyclerView lays out and binds before the row's text is read.
 */
package home.task.list

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.module.home.Reward
import com.callenia.module.home.Task
import com.callenia.more.sl.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The task list's rows follow each new list the pond sends. */
@RunWith(RobolectricTestRunner::class)
class TaskAdapterTest {
    /**
     * Only state, ttl and the single reward's value vary. All other fields stay fixed, so any
     * redraw comes from these three.
     */
    private fun task(state: String, ttl: Int, value: String) =
        Task("#FF9F1C", state, "去完成", ttl, null, "观看一段视频", "", 1, listOf(Reward("value1", value)), 1, 1, 0, "看视频领金币", null)

    @Test
    fun aChangedRewardValueOrCountdownIsRedrawn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = TaskAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        fun row(id: Int) = list.getChildAt(0).findViewById<TextView>(id).text.toString()

        adapter.updateTasks(listOf(task("VIDEO", 0, "50")))
        ShadowLooper.idleMainLooper()
        assertEquals("+50", row(R.id.home_task_coin))
        // The state and the single reward stay the same except for the value. The row must still
        // show the new value, so the adapter's change check has to look at the reward value.
        adapter.updateTasks(listOf(task("VIDEO", 0, "80"))) // same single reward, new value
        ShadowLooper.idleMainLooper()
        assertEquals("+80", row(R.id.home_task_coin))
        adapter.updateTasks(listOf(task("TTL", 75, "80")))
        ShadowLooper.idleMainLooper()
        // A TTL task with a ttl of 75 shows 01:15 on its button, which is 1 minute 15 seconds.
        assertEquals("01:15", list.getChildAt(0).findViewById<Button>(R.id.home_task_button).text.toString())
    }
}
