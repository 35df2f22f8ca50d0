/*
 * Tests what FlowAdView does when its HTML feed ad is tapped. The click tracking URLs are pinged
 * with touch coordinates and timestamps filled into their macros, then the click action chosen by
 * ad.interactive runs: 1 opens a landing page, 3 tries a deep link. show fires the page-finished
 * callback itself, and tap sends touch down and up to the web view before calling the bridge's
 * click as the creative's onclick would. One test checks that a failing tracker does not stop the
 * pings after it.
 */
package com.callenia.plugin.ad.ed.flow;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.callenia.plugin.ad.ed.video.AdWebActivity;
import com.callenia.plugin.ad.flow.FlowUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ad.AdTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a tap on an own ad pings its click URLs with the macros filled, then acts on interactive. */
public class FlowAdViewTest extends AdTestBase {

    /** Shows the feed ad with this click action and taps it. */
    public static void showAndTap(FrameLayout container, int interactive) {
        tap(show(container, interactive));
    }

    static FlowAdView show(FrameLayout container, int interactive) {
        // The property must be set before showFlowAd, since the ad is built from it when
        // requested.
        System.setProperty("ad.interactive", String.valueOf(interactive));
        FlowUtils.INSTANCE.showFlowAd(container);
        idle(100);
        FlowAdView ad = (FlowAdView) container.getChildAt(0);
        // Robolectric's WebView loads no page, so onPageFinished is called directly to run the
        // view's page-finished handling.
        shadowOf(ad.webFlowView).getWebViewClient().onPageFinished(ad.webFlowView, "about:blank");
        return ad;
    }

    /** A tap as the page sees it: touch down/up, then the creative's onclick. */
    static void tap(FlowAdView ad) {
        // The touch goes down at (12, 34) and up at (13, 35), 80 ms apart in event time. The click
        // assertion expects 12.0/34.0 and 13.0/35.0 in the ping.
        ad.webFlowView.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 12, 34, 0));
        ad.webFlowView.dispatchTouchEvent(MotionEvent.obtain(1000, 1080, MotionEvent.ACTION_UP, 13, 35, 0));
        ((FlowBridge) shadowOf(ad.webFlowView).getJavascriptInterface("natAc")).click();
        idle(50);
    }

    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clickPingsWithMacrosFilledAndOpensTheLandingPage() throws Exception {
        showAndTap(container, 1);
        String click = await("click");
        assertTrue(click, click.contains("dx=12.0&dy=34.0&drx=12.0&dry=34.0&dts=") && click.contains("ux=13.0&uy=35.0&"));
        // No macro placeholder may remain, and the start and end timestamps must not be zero.
        assertTrue(click, !click.contains("__") && !click.contains("sts=0&") && !click.contains("ets=0&"));

        Intent page = nextStarted();
        assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
        // The landing URL is the tracking base plus the feed slot number; the same URL must also
        // be what AdWebActivity loads.
        assertEquals(base + "/landing?slot=999999995", page.getStringExtra("loading_page"));
        AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class, page).setup().get();
        assertEquals(base + "/landing?slot=999999995", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinkOpensTheAppOrFallsBackToThePage() throws Exception {
        showAndTap(container, 3);
        // Nothing resolves the deep link yet, so the fail ping fires and the landing page opens
        // instead. Once a resolver is registered for the exact link intent, the same tap fires the
        // success ping and starts an intent carrying the link's URI.
        await("deeplink_fail");
        assertEquals(AdWebActivity.class.getName(), nextStarted().getComponent().getClassName());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("adapp://open?slot=999999995"));
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.demo.game";
        target.activityInfo.name = "com.demo.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, target);
        showAndTap(container, 3);
        await("deeplink_ok");
        assertEquals(link.getData(), nextStarted().getData());
    }

    @Test
    public void anUnreachableTrackerDoesNotStopThePingsAfterIt() throws Exception {
        FlowAdView ad = show(container, 1);
        // An unreachable loopback port is put first in the click list. A successful await shows
        // the remaining click URL was still pinged after the first one failed.
        ad.adData.getClickUrls().add(0, "http://127.0.0.1:9/dead?x=__AZMX__");
        tap(ad);
        await("click");
    }
}
