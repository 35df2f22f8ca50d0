package com.callenia.plugin.ad.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callenia.plugin.ad.ed.client.VideoBridge;
import com.callenia.plugin.ad.ed.video.AdWebActivity;
import com.callenia.plugin.ad.ed.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ad.AdManager;
import app.ad.TrackServer;
import app.common2.AppContext;

import static app.ad.TrackServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: rewarded video, VideoAdShow -> RewardVideoLauncher -> VideoActivity, and its fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdShowTest {
    private TrackServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new TrackServer();
        AppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.instance.initSdk(activity.getApplicationContext());
    }

    @After
    public void tearDown() {
        server.close();
    }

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
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) return null;
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoActivity.class, started).setup().get();
    }

    private static VideoBridge bridge(VideoActivity video) {
        return (VideoBridge) shadowOf(video.videoWebView).getJavascriptInterface("natAc");
    }

    @Test
    public void videoPlaysReportsQuartilesAndMuteThenCloseHandsTheOrderId() throws Exception {
        VideoActivity video = startVideo();
        VideoBridge page = bridge(video);
        // The player page's events, in the order its script sends them for a 10 s video.
        page.loadStart();
        page.canplay();
        page.playStart();
        for (String time : new String[]{"0", "1.2", "2.5", "5.1", "7.6", "7.9", "10"}) page.playTime(10, time);
        page.muted();
        page.unmuted();
        for (String event : new String[]{"video_loaded", "show", "video_0", "video_25", "video_50", "video_75",
                "video_100", "video_mute", "video_unmute"}) {
            String ping = server.await(event);
            assertTrue(ping, !ping.contains("__STS__") && !ping.contains("sts=0&") && !ping.contains("ets=0&"));
        }
        assertEquals(0, server.count("video_75"));
        assertEquals(View.GONE, video.closeButton.getVisibility());

        page.ended();
        assertEquals(View.VISIBLE, video.closeButton.getVisibility());
        video.closeButton.performClick();
        server.await("close");
        assertEquals("[ss_ad_back]", results.toString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void closeShowsAfterFiveSecondsOnlyWhenPlayNeverStarts() {
        VideoActivity stalled = startVideo();
        idle(4900);
        assertEquals(View.GONE, stalled.closeButton.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, stalled.closeButton.getVisibility());

        VideoActivity playing = startVideo();
        bridge(playing).playStart();
        idle(6000);
        assertEquals(View.GONE, playing.closeButton.getVisibility());
    }

    @Test
    public void playerErrorEndsInError() {
        VideoActivity video = startVideo();
        bridge(video).error();
        assertEquals("[error]", results.toString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void clickWithAnUnopenableDeepLinkOpensTheLandingPage() throws Exception {
        System.setProperty("ad.interactive", "3");
        VideoActivity video = startVideo();
        bridge(video).click();
        server.await("click");
        server.await("deeplink_fail");
        Intent page = shadowOf(video).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base + "/landing?slot=999999996", page.getStringExtra("loading_page"));
    }

    @Test
    public void withoutOwnAdType1TriesCsjOthersGdtThenCsj() {
        System.setProperty("ad.failType", "1");
        assertEquals(null, startVideo());
        System.setProperty("ad.failType", "2");
        assertEquals(null, startVideo());
        idle(50);
        assertEquals("[error, error]", results.toString());
        assertEquals("[own engine slot 999999996: error type 1, CSJ reward video YOUR_CSJ_VIDEO_ID: no ad,"
                        + " own engine slot 999999996: error type 2, GDT reward video YOUR_GDT_VIDEO_ID: no ad,"
                        + " CSJ reward video YOUR_CSJ_VIDEO_ID: no ad]",
                ShadowLog.getLogsForTag("AdStandIn").stream().map(l -> l.msg).collect(Collectors.toList()).toString());
    }
}
