/*
 * Robolectric tests of the feed ad. In the first, the ad engine answers: the creative lands in the
 * container and one impression ping is checked. In the second, ad.failType makes the engine answer
 * nothing.
 */
package app.ad.flow;

import com.callenia.plugin.ad.ed.flow.FlowAdView;
import com.callenia.plugin.ad.flow.FlowUtils;

import org.junit.Test;

import app.ad.AdTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the feed ad of the My tab, FlowUtils -> FlowAdPlugin -> FlowAdView in the container. */
public class FlowAdPluginTest extends AdTestBase {

    @Test
    public void feedAdShowsItsCreativeInTheContainerAndReportsTheImpressionOnce() throws Exception {
        FlowUtils.INSTANCE.showFlowAd(container);
        idle(100);
        assertEquals(1, container.getChildCount());
        FlowAdView ad = (FlowAdView) container.getChildAt(0);
        // The creative reaches the WebView through loadDataWithBaseURL, and its HTML must contain
        // the natAc.click() call.
        assertTrue(shadowOf(ad.webFlowView).getLastLoadDataWithBaseURL().data.contains("natAc.click()"));
        String show = await("show");
        // The show ping must carry slot 999999995, and its sts parameter must not be 0.
        assertTrue(show, show.startsWith("/track/show?slot=999999995&") && !show.contains("sts=0&"));
        // count waits a further 300 ms, so a second impression ping that arrives late still fails
        // the test.
        assertEquals(0, count("show"));
    }

    @Test
    public void withoutAnAdTheContainerStaysEmpty() {
        System.setProperty("ad.failType", "2");
        FlowUtils.INSTANCE.showFlowAd(container);
        idle(100);
        assertEquals(0, container.getChildCount());
    }
}
