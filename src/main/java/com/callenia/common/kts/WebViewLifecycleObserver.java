/*
 * Ties a pooled WebView to a lifecycle owner: when that owner reaches ON_DESTROY, the view is
 * handed back to WebViewPool to be recycled or destroyed.
 */
package com.callenia.common.kts;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class WebViewLifecycleObserver implements LifecycleObserver {
    public final WebView view;
    public WebViewLifecycleObserver(WebView view) {
        this.view = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
            WebViewPool.release(WebViewPool.instance, view);
    }

}
