package app.home.game2

import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.callenia.more.sl.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class HornDebugTest {
    @Test
    fun debug() {
        val home = GameTestKit.openHall("13800000999")
        val frag = home.supportFragmentManager.findFragmentByTag("game")!!
        val vm = GameFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(frag)
        val horn = vm.javaClass.getMethod("getHorn").invoke(vm) as MutableLiveData<Any>
        val sw = frag.requireView().findViewById<ViewSwitcher>(R.id.textSwitcher)
        fun state() = "which=" + sw.displayedChild + " " + (0 until sw.childCount).map { sw.getChildAt(it).findViewById<TextView>(R.id.home_text).text }
        horn.observeForever(Observer { println("DBGH t=" + android.os.SystemClock.uptimeMillis() + " value=" + it + " after fragment: " + state()) })
        var last = ""
        for (i in 0 until 700) {
            GameTestKit.idle(16)
            val s = state()
            if (s != last) { println("DBGS t=" + android.os.SystemClock.uptimeMillis() + " " + s); last = s }
        }
        println("DBG observers=" + horn.hasActiveObservers())
    }
}
