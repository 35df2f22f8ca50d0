package app.common2

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Java's name for inflating a child layout into a parent without attaching it. */
object ViewGroupUtils {
    @JvmStatic
    fun inflate2(parent: ViewGroup, @LayoutRes res: Int): View = ActivityUtilsKt.inflate2(parent, res)
}
