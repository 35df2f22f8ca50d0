package com.callenia.module.home.game

/**
 * The JS bridge GameActivity adds to the game page as `nativeApp`. The page calls these on the
 * WebView's JS thread, so implementations move to the UI thread themselves; each implementation
 * marks its methods @JavascriptInterface.
 */
interface GameBridge {
    /** Closes the game. */
    fun exitApp()

    /** Opens the share screen. */
    fun share()

    /** Plays a rewarded video; the page is answered through JS `watchAdCallback(json)`. */
    fun watchAd()
}
