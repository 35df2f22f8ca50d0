package com.callenia.module.home.game;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import i.b.a.e_2;

public final class WebClient extends WebViewClient {
    @Override
    public void onPageFinished(@e_2 WebView view, @e_2 String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(@e_2 WebView view, @e_2 String url, @e_2 Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(@e_2 WebView view, int errorCode, @e_2 String description, @e_2 String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@e_2 WebView view, @e_2 WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }
}
