/*
 * Tests the rewarded video path. VideoAdShow requests an ad and on success starts VideoActivity,
 * whose page reports playback events through the natAc bridge; each event sends its tracking ping,
 * and closing passes the order id to the listener. results records each reward id or "error" in
 * order. startVideo returns null when no player was started, as when ad.failType fails the request
 * and the fallback SDKs find nothing.
 */
package com.callenia.plugin.ad.video;

import android.content.Intent;
import android.view.View;

import com.callenia.plugin.ad.ed.client.VideoBridge;
import com.callenia.plugin.ad.ed.video.AdWebActivity;
import com.callenia.plugin.ad.ed.video.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: rewarded video, VideoAdShow -> RewardVideoLauncher -> VideoActivity, and its fallbacks. */
public class VideoAdShowTest extends AdTestBase {
    /**
     * Filled by the listener in callback order, so comparing its toString checks both the outcome
     * and the count.
     */
    private final List<String> results = new ArrayList<>();

    /** Asks for a rewarded video as the task screens do; returns the player it starts, if any. */
    private VideoActivity startVideo() {
        new VideoAdShow(activity, new VideoAdListener() {
            @Override
            public void onReward(String orderId) {
                results.add(orderId);
            }

            @Override
            public void error() {
                results.add("error");
            }
        });
        idle(50);
        // A null here means VideoAdShow started no player.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) return null;
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is built into a real VideoActivity so that its web view and close
        // button exist.
        return Robolectric.buildActivity(VideoActivity.class, started).setup().get();
    }

    /** The player page's JS bridge, through which its script reports the video's events. */
    private static VideoBridge page(VideoActivity video) {
        return (VideoBridge) shadowOf(video.videoWebView).getJavascriptInterface("natAc");
    }

    @Test
    public void videoPlaysReportsQuartilesAndMuteThenCloseHandsTheOrderId() throws Exception {
        VideoActivity video = startVideo();
        VideoBridge page = page(video);
        page.loadStart();
        page.canplay();
        page.playStart();
        // With a duration of 10, time 0 gives the 0% mark, 2.5 passes 25%, 5.1 passes 50%, 7.6 and
        // 7.9 both pass 75%, and 10 reaches 100%. The count check below expects no video_75 ping
        // left beyond the one awaited, although two times passed that mark.
        for (String time : new String[]{"0", "1.2", "2.5", "5.1", "7.6", "7.9", "10"}) page.playTime(10, time);
        page.muted();
        page.unmuted();
        for (String event : new String[]{"video_loaded", "show", "video_0", "video_25", "video_50", "video_75",
                "video_100", "video_mute", "video_unmute"}) {
            String ping = await(event);
            // Every ping must have its start and end timestamps filled and nonzero.
            assertTrue(ping, !ping.contains("__STS__") && !ping.contains("sts=0&") && !ping.contains("ets=0&"));
        }
        assertEquals(0, count("video_75"));
        // The close button stays hidden while playback is under way and shows once the page
        // reports the end.
        assertEquals(View.GONE, video.closeButton.getVisibility());

        page.ended();
        assertEquals(View.VISIBLE, video.closeButton.getVisibility());
        video.closeButton.performClick();
        await("close");
        // The order id passed on close is ss_ad_back, and no error was reported.
        assertEquals("[ss_ad_back]", results.toString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void closeShowsAfterFiveSecondsOnlyWhenPlayNeverStarts() {
        VideoActivity stalled = startVideo();
        // If play never starts, the button appears between 4900 and 5100 ms after start. Once
        // playStart is reported, it stays hidden even after 6000 ms.
        idle(4900);
        assertEquals(View.GONE, stalled.closeButton.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, stalled.closeButton.getVisibility());

        VideoActivity playing = startVideo();
        page(playing).playStart();
        idle(6000);
        assertEquals(View.GONE, playing.closeButton.getVisibility());
    }

    @Test
    public void playerErrorEndsInError() {
        VideoActivity video = startVideo();
        // A player error reports error to the listener and finishes the player.
        page(video).error();
        assertEquals("[error]", results.toString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void clickWithAnUnopenableDeepLinkOpensTheLandingPage() throws Exception {
        // A value of 3 selects the deep link. Nothing resolves it here, so the click ping is
        // followed by the fail ping and the landing page for the reward slot.
        System.setProperty("ad.interactive", "3");
        VideoActivity video = startVideo();
        page(video).click();
        await("click");
        await("deeplink_fail");
        Intent landing = shadowOf(video).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(base + "/landing?slot=999999996", landing.getStringExtra("loading_page"));
    }

    @Test
    public void withoutOwnAdType1TriesCsjOthersGdtThenCsj() {
        System.setProperty("ad.failType", "1");
        // Each failing request starts no player. Per the recorded log, type 1 tries one fallback
        // SDK, while type 2 tries the other and then the first. The extra idle lets posted
        // callbacks finish before results is read.
        assertNull(startVideo());
        System.setProperty("ad.failType", "2");
        assertNull(startVideo());
        idle(50);
        assertEquals("[error, error]", results.toString());
        assertEquals("[own engine slot 999999996: error type 1, CSJ reward video YOUR_CSJ_VIDEO_ID: no ad,"
                + " own engine slot 999999996: error type 2, GDT reward video YOUR_GDT_VIDEO_ID: no ad,"
                + " CSJ reward video YOUR_CSJ_VIDEO_ID: no ad]", standIns());
    }
}
