package com.callenia.plugin.ad;

import androidx.annotation.Keep;

/**
 * Told once when a splash ad is over (shown to its end, skipped, or not available), so the caller
 * (MainActivity, AdActivity) can go on.
 */
@Keep
public interface AdCallback {
    void onAction();
}
