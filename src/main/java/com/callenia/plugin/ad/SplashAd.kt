/*
 * Shows a splash ad inside a caller-supplied container and signals the AdCallback when the splash
 * should end. Constructing a SplashAd starts the whole flow: ActivityAdLoader is tried first. A
 * returned FlowAdView is shown with a five-second countdown and a skip button. When no ad comes
 * back, the reported adType picks either the TTAdSdk splash or the GDT SplashAD as the fallback.
 * In every branch, listening.onAction() is the exit signal. It is raised on dismissal, skip,
 * countdown end, timeout or load failure, and the network slot IDs come from AdManager.config.
 */
package com.callenia.plugin.ad

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.callenia.plugin.ad.ed.flow.FlowAdListener
import com.callenia.plugin.ad.ed.flow.FlowAdView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

import app.ad.activity.ActivityAdLoader

import app.ad.AdManager
import app.common2.dpToPx

@Keep
class SplashAd(
    val activity: Activity,
    val container: ViewGroup,
    val listening: AdCallback
) {
    /**
     * Because loading starts from init, the activity, container and listening must be usable
     * before construction, and no further call is needed.
     */
    init {
        loadSplashAD()
    }

    /**
     * This is the GDT fallback, which fetches with the configured gdt app and splash IDs and shows
     * straight into container. Only dismissal and no-ad end the splash, and the other events are
     * ignored.
     */
    private fun initLoadGDT() {
        val ad = SplashAD(
            activity,
            null,
            AdManager.config.gdt_app,
            AdManager.config.gdt_splash,
            object : SplashADListener {
                override fun onADClicked() {
                }

                override fun onADDismissed() {
                    listening.onAction()
                }

                override fun onADExposure() {
                }

                override fun onNoAD(error: AdError?) {
                    listening.onAction()
                }

                override fun onADLoaded(expireTime: Long) {
                }

                override fun onADPresent() {
                }

                override fun onADTick(millisUntilFinished: Long) {
                }
            },
            5000
        )
        ad.fetchAndShowIn(container)
    }

    /**
     * Fills container with the FlowAdView, then overlays a 100dp top-end box. The box holds a 35dp
     * white circular skip label, with a 44dp ProgressView added after it so it is drawn on top.
     */
    private fun initNative(view: FlowAdView) {
        val adParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(view, adParams)
        // render is posted so that it runs after the view has been added to container.
        view.post { view.render() }

        val skipLayout = FrameLayout(container.context)
        val skipLayoutParams = FrameLayout.LayoutParams(dpToPx(100), dpToPx(100))
        skipLayoutParams.gravity = Gravity.TOP or Gravity.END
        container.addView(skipLayout, skipLayoutParams)

        val skipView = TextView(container.context)
        val skipViewParams = FrameLayout.LayoutParams(dpToPx(35), dpToPx(35))
        skipView.setTextColor(Color.parseColor("#666666"))
        skipView.textSize = 12f
        skipView.gravity = Gravity.CENTER
        val circleDrawable = ShapeDrawable(OvalShape())
        circleDrawable.intrinsicHeight = dpToPx(35)
        circleDrawable.intrinsicWidth = dpToPx(35)
        circleDrawable.paint.color = Color.WHITE
        skipView.background = circleDrawable
        skipViewParams.gravity = Gravity.CENTER
        skipView.text = "跳过"
        skipLayout.addView(skipView, skipViewParams)

        // The progress view starts at 100 and is driven down by the animator below.
        val progressView = ProgressView(container.context)
        progressView.setProgress(100)
        val progressParams = FrameLayout.LayoutParams(dpToPx(44), dpToPx(44))
        progressParams.gravity = Gravity.CENTER
        skipLayout.addView(progressView, progressParams)

        // Cleared on skip so the callback fires only once
        var callback : AdCallback? = listening
        // Counts 100 to 0 linearly over 5000 ms, so at 2500 ms the progress is 50. Reaching 0 ends
        // the animation, which fires the callback unless skip already cleared it.
        val animator = ValueAnimator.ofInt(100, 0).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    progressView.setProgress(animation.animatedValue as Int)
                }
            })
            interpolator = LinearInterpolator()
            duration = 5000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // This also runs after cancel(), so it relies on callback being null by then.
                override fun onAnimationEnd(animation: Animator?) {
                    callback?.onAction()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
            start()
        }


        skipView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                callback?.onAction()
                // The callback is nulled before cancel() because cancelling a ValueAnimator also
                // calls onAnimationEnd, which would otherwise raise onAction again.
                callback = null
                animator.cancel()

            }
        })
    }

    /**
     * Loads the TTAdSdk splash for the csj splash slot, and both an error and a timeout end the
     * splash straight away.
     */
    private fun loadCSJAD() {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

        // Requests the configured csj splash code at 1080x1920 with deep links allowed.
        val adSlot = AdSlot.Builder()
            .setCodeId(AdManager.config.csj_splash)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()

        // 3000 is the load timeout passed to the SDK, and onTimeout is reported when it runs out.
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                listening.onAction()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                showCSJAd(ad)
            }

            override fun onTimeout() {
                listening.onAction()
            }
        }, 3000)
    }

    private fun loadSplashAD() {
        // Only an empty result branches here. adType 1 falls back to the CSJ splash, and any other
        // value, e.g. 0 or 2, falls back to GDT.
        ActivityAdLoader.loadAd(activity, object : FlowAdListener {
            override fun onNoAD(adType: Int) {
                if (adType == 1) {
                    loadCSJAD()
                } else {
                    initLoadGDT()
                }
            }

            override fun onSuccess(view: FlowAdView) {
                initNative(view)
            }

        })
    }

    private fun showCSJAd(ad: TTSplashAd?) {
        // A null ad gives a null splashView, so the splash ends at once and ad?. skips setting the
        // listener.
        val splashView: View? = ad?.splashView
        if (splashView != null) {
            // Clears whatever container already holds so the CSJ splash view is its only child.
            container.removeAllViews()
            container.addView(splashView)
        } else {
            listening.onAction()
        }
        // Skip and time-over end the splash, while clicks and shows are ignored.
        ad?.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener{
            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {

            }

            override fun onAdSkip() {
                listening.onAction()
            }

            override fun onAdTimeOver() {
                listening.onAction()
            }

        })
    }
}
