/*
 * Tests SplashAd as the launcher uses it, counting calls to its end callback in ended. The
 * activity, container, idle, await and standIns used here are inherited from AdTestBase. Setting
 * the ad.failType system property makes the own ad request fail with a chosen error type. The
 * tests check that the callback fires exactly once per splash, whether the splash ends by
 * countdown, skip or fallback.
 */
package com.callenia.plugin.ad;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.callenia.plugin.ad.ed.flow.FlowAdView;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;

import app.ad.AdManager;
import app.ad.AdTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the splash ad as MainActivity starts it; every path ends in the callback, once. */
public class SplashAdTest extends AdTestBase {
    /**
     * Incremented by each end callback and compared with the number of splashes started.
     */
    private int ended;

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
        String show = await("show");
        // The show ping must have both checked macros replaced before it is sent.
        assertFalse(show, show.contains("__AMSW__") || show.contains("__TS__"));

        idle(2400);
        assertEquals(0, ended);
        // After 100 + 2400 ms of the 5 s countdown the ring sits near half, so between 40 and 60.
        // After 2600 ms more, 5100 ms in all, the splash has ended and the ring reads 0.
        assertTrue("ring at " + ring.getProgress(), ring.getProgress() > 40 && ring.getProgress() < 60);
        idle(2600);
        assertEquals(1, ended);
        assertEquals(0, ring.getProgress());
    }

    @Test
    public void skipEndsAtOnceAndOnlyOnce() {
        startSplash();
        ((ViewGroup) container.getChildAt(1)).getChildAt(0).performClick();
        // A skip ends the splash at once, and idling 6 s past the countdown must not fire the
        // callback again.
        assertEquals(1, ended);
        idle(6000);
        assertEquals(1, ended);
    }

    @Test
    public void errorType1FallsBackToCsjOthersToGdtWithTheirIds() {
        // The property is read on each request, so each splash gets its own error type. Both then
        // end through fallback SDKs that find no ad.
        System.setProperty("ad.failType", "1");
        startSplash();
        System.setProperty("ad.failType", "3");
        startSplash();
        assertEquals(2, ended);
        assertEquals("[own engine slot 15: error type 1, CSJ splash YOUR_CSJ_SPLASH_ID: no ad,"
                + " own engine slot 15: error type 3, GDT splash YOUR_GDT_APP_ID/YOUR_GDT_SPLASH_ID: no ad]", standIns());
    }

    @Test
    public void aConfigWithItsOwnIdsInitialisesBothSdksWithThem() {
        Config own = new Config();
        own.setCsj_app("csj-own");
        own.setGdt_app("gdt-own");
        try {
            AdManager.instance.setConfig(own);
            AdManager.instance.initSdk(app);
            assertEquals("csj-own", TTAdSdk.config.appId);
            assertEquals("gdt-own", GDTAdSdk.appId);
        } finally {
            // Restores a default Config so that later tests do not keep these app ids.
            AdManager.instance.setConfig(new Config());
        }
    }
}
