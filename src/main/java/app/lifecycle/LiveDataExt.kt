@file:JvmName("LiveDataExt")

package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

// The Kotlin forms of LiveDataKt's statics: Kotlin callers use both the extension and the plain call.

fun <T> MutableLiveData<T>.observeFragment(fragment: Fragment, block: (T) -> Unit) =
    LiveDataKt.observeFragment(this, fragment, block)

@JvmName("observeFragmentOf")
fun <T> observeFragment(liveData: MutableLiveData<T>, fragment: Fragment, block: (T) -> Unit) =
    LiveDataKt.observeFragment(liveData, fragment, block)

fun <T> MutableLiveData<T>.observeActivity(activity: FragmentActivity, block: (T) -> Unit) =
    LiveDataKt.observeActivity(this, activity, block)

@JvmName("observeActivityOf")
fun <T> observeActivity(liveData: MutableLiveData<T>, activity: FragmentActivity, block: (T) -> Unit) =
    LiveDataKt.observeActivity(liveData, activity, block)
