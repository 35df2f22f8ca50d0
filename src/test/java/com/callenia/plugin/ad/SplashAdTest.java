package com.callenia.plugin.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callenia.plugin.ad.ed.flow.FlowAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import app.ad.AdManager;
import app.ad.TrackServer;
import app.common2.AppContext;

import static app.ad.TrackServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the splash ad as MainActivity starts it; every path ends in the callback, once. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private TrackServer server;
    private Activity activity;
    private FrameLayout container;
    private int ended;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new TrackServer();
        AppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager.instance.initSdk(activity.getApplicationContext());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void startSplash() {
        new SplashAd(activity, container, () -> ended++);
        idle(100);
    }

    @Test
    public void ownAdShowsSkipAndCountdownReportsImpressionThenEnds() throws Exception {
        startSplash();
        assertTrue(container.getChildAt(0) instanceof FlowAdView);
        ViewGroup skip = (ViewGroup) container.getChildAt(1);
        assertEquals("跳过", ((TextView) skip.getChildAt(0)).getText().toString());
        ProgressView ring = (ProgressView) skip.getChildAt(1);
        String show = server.await("show");
        assertFalse(show, show.contains("__AMSW__") || show.contains("__TS__"));

        idle(2400);
        assertEquals(0, ended);
        assertTrue("ring at " + ring.getProgress(), ring.getProgress() > 40 && ring.getProgress() < 60);
        idle(2600);
        assertEquals(1, ended);
        assertEquals(0, ring.getProgress());
    }

    @Test
    public void skipEndsAtOnceAndOnlyOnce() {
        startSplash();
        ((ViewGroup) container.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, ended);
        idle(6000);
        assertEquals(1, ended);
    }

    @Test
    public void errorType1FallsBackToCsjOthersToGdtWithTheirIds() {
        System.setProperty("ad.failType", "1");
        startSplash();
        System.setProperty("ad.failType", "3");
        startSplash();
        assertEquals(2, ended);
        assertEquals("[own engine slot 15: error type 1, CSJ splash YOUR_CSJ_SPLASH_ID: no ad,"
                        + " own engine slot 15: error type 3, GDT splash YOUR_GDT_APP_ID/YOUR_GDT_SPLASH_ID: no ad]",
                ShadowLog.getLogsForTag("AdStandIn").stream().map(l -> l.msg).collect(Collectors.toList()).toString());
    }
}
