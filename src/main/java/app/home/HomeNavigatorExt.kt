@file:JvmName("HomeNavigatorExt")

package app.home

import android.content.Context
import app.video.VideoCallbacks

// The Kotlin forms of HomeNavigatorKt's statics, as Kotlin callers write them: as extensions on a
// Context (toRoute(it), toShare()) or as plain calls with the Context first (toRoute(ctx, route)).

fun Context.toRoute(route: String?) = HomeNavigatorKt.toRoute(this, route)

@JvmName("toRouteOf")
fun toRoute(context: Context, route: String?) = HomeNavigatorKt.toRoute(context, route)

fun Context.toShare() = HomeNavigatorKt.toShare(this)

fun Context.toFish() = HomeNavigatorKt.toFish(this)

fun Context.toWatchVideo(block: VideoCallbacks.() -> Unit) = HomeNavigatorKt.toWatchVideo(this, block)

fun toVideo(context: Context, errorBack: (() -> Unit)? = null, back: (String) -> Unit) =
    HomeNavigatorKt.toVideo(context, errorBack, back)

fun toHelp(context: Context) = HomeNavigatorKt.toHelp(context)

fun toSetting(context: Context) = HomeNavigatorKt.toSetting(context)

fun toTestGame(context: Context) = HomeNavigatorKt.toTestGame(context)

fun toWithdrawal(context: Context) = HomeNavigatorKt.toWithdrawal(context)
