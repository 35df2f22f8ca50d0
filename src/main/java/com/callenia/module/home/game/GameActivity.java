/*
 * Full-screen landscape activity hosting a WebView that loads the URL passed in the "address"
 * extra, which GameStartActivity builds. The page reaches native code through a "nativeApp"
 * JavaScript object with exitApp, share and watchAd. Each of these posts its work to the UI
 * thread. Reward ad outcomes go back to the page as a watchAdCallback JavaScript call, and the
 * back key is forwarded to the page's appBack function instead of closing the activity. A lazily
 * built orientation listener is enabled in onResume and disabled in onPause, and meanwhile flips
 * between landscape and reverse landscape.
 */
package com.callenia.module.home.game;

import lib.sdk.game.ad.RewardAdRequest;
import app.home.game.AngleConverter;
import app.common.LogKt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.callenia.module.home.share.ShareActivity;

import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.activity.BaseActivity;
import app.jsbridge.JsBridge;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class GameActivity extends BaseActivity {
    public HashMap cachedViews;
    /**
     * Built on the first getOrientationListener call, which is onResume, and reused afterwards, so
     * enable and disable always act on the same instance.
     */
    public final Lazy orientationListener = LazyKt.lazy(new Function0<OrientationEventListener>() {
        @NotNull
        public final OrientationEventListener invoke() {
            return new OrientationEventListener(GameActivity.this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; returning
                    // keeps the current orientation.
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }
                    LogKt.logInfo(String.valueOf(orientation), "rotation");
                    // The sector value is compared directly with ActivityInfo orientation
                    // constants and passed unchanged to setRequestedOrientation.
                    int angleToSector = AngleConverter.angleToSector(orientation);
                    // Only follow the two landscape orientations
                    if (angleToSector == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || angleToSector == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        GameActivity.this.setRequestedOrientation(angleToSector);
                    }
                }
            };
        }
    });

    // Immersive mode: hides the status and navigation bars
    private final void hideSystemUi() {
        Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        // The non-sticky IMMERSIVE flag lets a swipe bring the bars back and clears the hide
        // flags, so onWindowFocusChanged reapplies them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void setupWebSettings() {
        WebView webView = (WebView) _$_findCachedViewById(R.id.web);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
        settings.setDomStorageEnabled(true);
        // Every load goes to the network and ignores the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        // Fixed at 100 percent so the system font scale does not resize page text.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, the page is zoomed out to fit its width on screen.
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Pages loaded from file URLs cannot read other files or reach other origins through
        // script.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Lets the page start audio and video without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load HTTP resources; the call only exists from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @SuppressLint({"JavascriptInterface"})
    private final void setupWebView() {
        // Null when the activity is started without the extra; the value is loaded as-is.
        String stringExtra = getIntent().getStringExtra("address");
        WebView webView = (WebView) _$_findCachedViewById(R.id.web);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web");
        // Set before loadUrl so the first navigation already goes through this client.
        webView.setWebViewClient(new WebClient());
        ((WebView) _$_findCachedViewById(R.id.web)).loadUrl(stringExtra);
        ((WebView) _$_findCachedViewById(R.id.web)).addJavascriptInterface(new GameBridge() {
            @Override
            @JavascriptInterface
            public void exitApp() {
                // Bridge methods run on a WebView background thread, so activity work is posted to
                // the UI thread.
                GameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        GameActivity.this.finish();
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void share() {
                GameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        GameActivity.this.startActivity(new Intent(GameActivity.this, ShareActivity.class));
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void watchAd() {
                GameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        GameActivity.this.requestAd();
                    }
                });
            }
        }, "nativeApp");
    }

    // Requests a reward ad. By shape (see RewardAdRequest) onSuccess means no video was shown and
    // answers failure (success 0); onError gets a watched video's order id and answers success 1.
    private final void requestAd() {
        // The function receives the RewardAdRequest and registers both handlers on it; each
        // handler reports back to the page through callWatchAdCallback.
        HomeNavigatorKt.logger(this, new Function1() {
            @Override
            public Object invoke(Object receiver) {
                RewardAdRequest request = (RewardAdRequest) receiver;
                request.onSuccess(new Function0() {
                    @Override
                    public Object invoke() {
                        // The success handler sends an empty string with code 0.
                        callWatchAdCallback(new AdResult("", 0));
                        return Unit.INSTANCE;
                    }
                });
                request.onError(new Function1() {
                    @Override
                    public Object invoke(Object message) {
                        // The error handler forwards its message string with code 1.
                        callWatchAdCallback(new AdResult((String) message, 1));
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again; for example it's becomes it\'s and a\b becomes a\\b. A null toJson result
     * becomes the text null.
     */
    private final void callWatchAdCallback(AdResult result) {
        // Escaped so the JSON stays intact inside the single-quoted JavaScript string
        String json = String.valueOf(result.toJson()).replace("\\", "\\\\").replace("'", "\\'");
        ((WebView) _$_findCachedViewById(R.id.web)).loadUrl("javascript:watchAdCallback('" + json + "')");
    }

    private final void notifyAppBack() {
        WebView webView = (WebView) _$_findCachedViewById(R.id.web);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web");
        // Calls the page function appBack with an empty argument, and BackCallback ignores
        // whatever it returns.
        JsBridge.callJavascript(webView, "appBack", "", BackCallback.instance);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity by itself; the page must call
        // exitApp.
        notifyAppBack();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            WindowManager.LayoutParams attributes = window.getAttributes();
            // On API 28 and above, content extends into the display cutout on the short edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            Window updatedWindow = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(updatedWindow, "window");
            updatedWindow.setAttributes(attributes);
        } else {
            // Must run before setContentView, which the call order in onCreate keeps.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Starts in landscape; the orientation listener may switch to reverse landscape later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.game_activity);
        setupWebSettings();
        setupWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((WebView) _$_findCachedViewById(R.id.web)).onPause();
        ((WebView) _$_findCachedViewById(R.id.web)).pauseTimers();
        // WebView pauseTimers pauses timers for every WebView in the process, and onResume resumes
        // them.
        getOrientationListener().disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WebView) _$_findCachedViewById(R.id.web)).onResume();
        ((WebView) _$_findCachedViewById(R.id.web)).resumeTimers();
        getOrientationListener().enable();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on both focus gain and focus loss, since dialogs and swipes can bring the bars
        // back.
        hideSystemUi();
    }

    private final OrientationEventListener getOrientationListener() {
        // The first call creates the listener through the lazy delegate.
        return (OrientationEventListener) this.orientationListener.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.cachedViews.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
