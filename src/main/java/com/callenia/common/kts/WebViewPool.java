/*
 * Keeps a shared static list of reusable WebViews so screens can borrow a configured view instead
 * of building one each time. getWebView takes the first pooled view or creates one, and registers
 * a lifecycle observer so the view comes back through release and recycle when its owner is
 * destroyed. Recycling detaches the view, blanks the page, drops its clients, cache and history,
 * then either destroys it or reconfigures and requeues it. warmUp seeds an empty pool with one
 * view ahead of first use.
 */
package com.callenia.common.kts;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import app.common2.AppContext;
import app.common2.ViewUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class WebViewPool {

    public static final WebViewPool instance = new WebViewPool();


    public static final List<WebView> pool = new ArrayList<>();

    public static final void release(WebViewPool webViewPool, WebView webView) {
        webViewPool.recycle(webView);
    }

    private final WebView createWebView() {
        WebView webView = new WebView(AppContext.Companion.getContext());
        configureSettings(webView);
        return webView;
    }

    private final void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);

        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);


        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private final void recycle(WebView web) {
        ViewUtils.removeFromParent(web);
        web.loadUrl("about:blank");
        web.setWebChromeClient(null);
        web.setWebViewClient(null);
        web.clearCache(true);
        web.clearHistory();
        web.getSettings().setJavaScriptEnabled(false);

        // The size check runs before adding, so the pool can hold six views: with five pooled, 5
        // is not greater than 5 and a sixth is added; only when six are held is the returned view
        // destroyed.
        if (pool.size() > 5) {
            web.destroy();
        } else {
            // Settings are reapplied because recycling just turned JavaScript off;
            // configureSettings turns it back on for the next borrower.
            configureSettings(web);
            pool.add(web);
        }
    }

    public final void clearGlobalCache() {
            // A throwaway WebView is built only to call clearCache(true), which clears the cache
            // shared by the app's WebViews, and is then destroyed.
            WebView web = new WebView(AppContext.Companion.getContext());
            web.clearCache(true);
            web.destroy();
    }


    /**
     * 获取WebView
     */
    @NotNull
    public final WebView getWebView(@NotNull Lifecycle activity) {
        // Reuses the oldest pooled view at index 0 when one exists; otherwise builds and
        // configures a new one.
        final WebView webView = pool.size() > 0 ? pool.remove(0) : createWebView();
        // The observer returns this view to the pool at ON_DESTROY, so the caller gives the view
        // back through its lifecycle rather than by calling release.
        activity.addObserver(new WebViewLifecycleObserver(webView));

        return webView;
    }

    public final void warmUp() {
        // Seeds only an empty pool, so repeated calls create at most one view.
        if (pool.isEmpty()) {
            pool.add(createWebView());
        }
    }


}
