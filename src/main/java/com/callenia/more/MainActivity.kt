/*
 * Runs the launch screen. It starts the ad SDK and a splash ad, then moves on to the home or login
 * screen when the ad calls back, when setup throws, or when ten seconds pass. All three paths go
 * through proceed and navigateToNext. That path first needs the stored agreement flag and shows
 * the agreement dialog if it is missing. The shared timeout runnable on the main-thread handler is
 * removed once navigation starts or the screen is destroyed. Each time the window gains focus, the
 * first clipboard item is parsed for a share id, which is saved when found.
 */
package com.callenia.more

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ad.AdManager
import app.common.logInfo
import app.share.getQRShareId
import app.dialog.AgreementDialog
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.login.LoginActivity
import com.callenia.plugin.ad.SplashAd
import kotlinx.coroutines.launch
import com.callenia.plugin.ad.AdCallback
import app.common2.AppPrefs
import app.common2.TokenStore
import app.common2.setFullScreen

class MainActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is the fallback that navigates even if the ad never calls back.
     */
    private val timeoutRunnable = Runnable { proceed(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(this, false)
        setContentView(com.callenia.more.sl.R.layout.main_activity)
        initAd()
    }

    // From Android 10 on the clipboard reads as empty until the window has input focus, so it is read here, not in onCreate.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) checkClipboard()
    }

    private fun initAd() {
        // 10 * 1000L is 10,000 ms, so the fallback fires ten seconds after onCreate.
        handler.postDelayed(timeoutRunnable, 10 * 1000L)
        lifecycleScope.launch {
            try {
                AdManager.instance.initSdk(applicationContext)
                // The ad is placed in splash_container and reports back through the onAction
                // callback.
                SplashAd(this@MainActivity, findViewById<FrameLayout>(com.callenia.more.sl.R.id.splash_container),
                    object : AdCallback {
                        override fun onAction() {
                            // While an "UpdateFragment" is showing, the ad callback does not
                            // navigate, and the screen waits for the timeout or another call.
                            // An ad that ends after the screen is destroyed does nothing.
                            if (!isDestroyed && supportFragmentManager.findFragmentByTag("UpdateFragment") == null) {
                                proceed(this@MainActivity)
                            }
                        }
                    })
            } catch (e: Throwable) {
                // Any throwable from SDK init or ad setup navigates at once instead of waiting for
                // the timeout.
                proceed(this@MainActivity)
            }
        }
    }

    private fun navigateToNext() {
        if (!AppPrefs.getSharedBoolean("com.callenia.more.is_agree")) {
            // The timeout stays posted on this path, so it calls here again later. The tag check
            // in showAgreeDialog keeps dialogs from stacking.
            showAgreeDialog()
            return
        }
        handler.removeCallbacks(timeoutRunnable)
        // If the ad callback and the timeout both arrive, the first call's finish() makes
        // isFinishing true, so the second call starts nothing.
        if (!isDestroyed && !isFinishing) {
            if (TokenStore.hasToken()) {
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            // Finishing removes this screen, so pressing back from the next screen does not return
            // here.
            finish()
        }
    }

    override fun onDestroy() {
        // The fallback must not run on a destroyed screen.
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back press is ignored on this screen.
    }

    private fun checkClipboard() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        logInfo(clipboard.toString(), "CLIPBOARD_SERVICE")
        val primaryClip = clipboard.primaryClip
        // When there is no clip, this logs the text "null".
        logInfo("${primaryClip?.itemCount}", "CLIPBOARD_SERVICE")
        if (primaryClip != null && primaryClip.itemCount > 0) {
            val item = primaryClip.getItemAt(0)
            val text = item.text
            if (text != null) {
                val shareId = text.toString().getQRShareId()
                // An empty result counts as no share and leaves any saved id unchanged.
                if (shareId.isNotEmpty()) {
                    AppPrefs.saveShareId(shareId)
                }
            }
        }
    }

    private fun showAgreeDialog() {
        if (supportFragmentManager.findFragmentByTag("AgreeDialog") == null) {
            AgreementDialog().show(supportFragmentManager, "AgreeDialog")
        }
    }

    companion object {
        fun proceed(activity: MainActivity) {
            activity.navigateToNext()
        }
    }
}
