/*
 * Bridges a WebView video player's JavaScript events to VideoActivity and the ad's tracking URLs
 * in AdData. Each event method logs the event, records timings or reports the matching URL list
 * through activity.reportTracking, and posts UI work such as finishing, cancelling the close timer
 * or showing the close button to the UI thread. playTime fires the quartile progress URLs as
 * playback time passes.
 */
package com.callenia.plugin.ad.ed.client;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.callenia.plugin.ad.ed.video.VideoActivity;

import app.ad.data.AdData;

import java.util.ArrayList;
import java.util.List;

@Keep
public class VideoBridgeImpl implements VideoBridge {
    public VideoActivity activity;
    public AdData videoData;

    public VideoBridgeImpl(VideoActivity videoActivity, AdData adData) {
        this.activity = videoActivity;
        this.videoData = adData;
    }

    @Override
    @JavascriptInterface
    public void loadStart() {
        Log.i("video_ad", "loadStart");
        // The load start time is stored as a decimal millisecond string; canplay later stores the
        // end time the same way.
        this.activity.startTime = "" + System.currentTimeMillis();
    }

    @Override
    @JavascriptInterface
    public void error() {
        // JavaScript interface methods run off the UI thread, so activity UI calls are posted with
        // runOnUiThread.
        this.activity.runOnUiThread(() -> activity.finishWithError());
    }

    @Override
    @JavascriptInterface
    public void canplay() {
        Log.i("video_ad", "canplay");
        this.activity.endTime = "" + System.currentTimeMillis();
        this.activity.reportTracking(videoData.getVideoLoadedUrls());
    }

    @Override
    @JavascriptInterface
    public void playStart() {
        Log.i("video_ad", "playStart");
        this.activity.reportTracking(videoData.getShowUrls());
        this.activity.runOnUiThread(() -> activity.cancelCloseTimer());
    }

    @Override
    @JavascriptInterface
    public void playTime(int duration, String str) {
        // The time string is truncated, for example 12.7 gives 12, and a non-numeric string throws
        // NumberFormatException.
        int parseDouble = (int) Double.parseDouble(str);
        Log.i("video_ad", duration + "------" + parseDouble);
        // Thresholds use integer division: a duration of 30 gives 0, 7, 15, 22 and 30, so a time
        // of 7 fires the 25% URLs. Only one branch runs per call, and a cleared or empty list
        // falls through to the next test, so with duration 0 each call at time 0 fires the first
        // non-empty list.
        this.activity.currentTime = "" + parseDouble;
        // Each quartile's tracking urls are reported once, then cleared.
        if (parseDouble == 0 && videoData.getVideoProgress0Urls() != null && videoData.getVideoProgress0Urls().size() > 0) {
            // Copying first means the list handed to reportTracking stays intact after the source
            // list is cleared.
            List<String> tempList = new ArrayList<>(videoData.getVideoProgress0Urls());
            this.activity.reportTracking(tempList);
            videoData.getVideoProgress0Urls().clear();
            Log.i("video_ad", "progress_0");
        } else if (parseDouble == duration / 4 && videoData.getVideoProgress25Urls() != null && videoData.getVideoProgress25Urls().size() > 0) {
            List<String> tempList = new ArrayList<>(videoData.getVideoProgress25Urls());
            this.activity.reportTracking(tempList);
            videoData.getVideoProgress25Urls().clear();
            Log.i("video_ad", "progress_25");
        } else if (parseDouble == duration / 2 && videoData.getVideoProgress50Urls() != null && videoData.getVideoProgress50Urls().size() > 0) {
            List<String> tempList = new ArrayList<>(videoData.getVideoProgress50Urls());
            this.activity.reportTracking(tempList);
            videoData.getVideoProgress50Urls().clear();
            Log.i("video_ad", "progress_50");
        } else if (parseDouble == duration * 3 / 4 && videoData.getVideoProgress75Urls() != null && videoData.getVideoProgress75Urls().size() > 0) {
            List<String> tempList = new ArrayList<>(videoData.getVideoProgress75Urls());
            this.activity.reportTracking(tempList);
            videoData.getVideoProgress75Urls().clear();
            Log.i("video_ad", "progress_75");
        } else if (parseDouble == duration && videoData.getVideoProgress100Urls() != null && videoData.getVideoProgress100Urls().size() > 0) {
            List<String> tempList = new ArrayList<>(videoData.getVideoProgress100Urls());
            this.activity.reportTracking(tempList);
            videoData.getVideoProgress100Urls().clear();
            Log.i("video_ad", "progress_100");
        }
    }

    @Override
    @JavascriptInterface
    public void muted() {
        Log.i("video_ad", "muted");
        // Mute and unmute report their own URL lists every time, with no clearing, so repeated
        // toggles report again.
        this.activity.reportTracking(videoData.getVideoMuteUrls());
    }

    @Override
    @JavascriptInterface
    public void unmuted() {
        Log.i("video_ad", "unmuted");
        this.activity.reportTracking(videoData.getVideoUnmuteUrls());
    }

    @Override
    @JavascriptInterface
    public void click() {
        Log.i("video_ad", "click");
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.handleEndAction();
            }
        });

    }

    @Override
    @JavascriptInterface
    public void ended() {
        Log.i("video_ad", "ended");
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ending does not finish the activity here; it only shows the close button on the
                // UI thread.
                activity.showCloseButton();
            }
        });
    }
}
