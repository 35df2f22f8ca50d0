/*
 * JavaScript-facing contract for video playback events; @Keep preserves its method names through
 * shrinking.
 */
package com.callenia.plugin.ad.ed.client;

import androidx.annotation.Keep;

@Keep
public interface VideoBridge {
    void canplay();
    void click();
    void ended();
    void error();
    void loadStart();
    void muted();
    void playStart();
    void playTime(int i, String str);
    void unmuted();
}
