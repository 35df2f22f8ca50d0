/*
 * WebViewClient installed by GameActivity whose overrides all delegate to the superclass, so page
 * start, finish and error handling behave as the default client does. Setting any client keeps
 * link navigation inside the WebView.
 */
package com.callenia.module.home.game;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jetbrains.annotations.Nullable;

public final class WebClient extends WebViewClient {
    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(@Nullable WebView view, int errorCode, @Nullable String description, @Nullable String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
        // The base implementation returns false, so the WebView loads the requested URL itself.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
