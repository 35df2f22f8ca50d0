/*
 * Holds the application-wide Context and tracks the most recently resumed Activity for code that
 * has no Context of its own. init stores the context and registers a lifecycle listener. From then
 * on, each resume updates a weak reference that getCurrentActivity reads. init must run before
 * context is read anywhere.
 */
package app.common2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bun.miitmdid.core.JLibrary
import java.lang.ref.WeakReference

object AppContext {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /** Java and GameManager reach the object as AppContext.instance. */
    @JvmField
    val instance = this

    /** Java reaches the context as AppContext.Companion.getContext() too. */
    object Companion {
        @JvmStatic
        fun getContext(): Context = context
    }

    private var activityRef: WeakReference<Activity>? = null

    fun getCurrentActivity(): Activity? {
        // Null before the first resume, or once that activity has been garbage collected.
        return activityRef?.get()
    }

    fun init(context: Context) {
        JLibrary.InitEntry(context)
        this.context = context
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(ActivityTracker())
    }

    // Remembers the most recently resumed activity.
    private class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // The identity check skips replacing the reference when the same activity resumes
            // again.
            if (activityRef?.get() !== activity) {
                activityRef = WeakReference(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
