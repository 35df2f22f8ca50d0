/*
 * Callback interface that page scripts use to report a click.
 */
package com.callenia.plugin.ad.ed.flow;

import androidx.annotation.Keep;

@Keep
public interface FlowBridge {
    void click();
}
