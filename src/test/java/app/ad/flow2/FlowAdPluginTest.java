package app.ad.flow2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.callenia.plugin.ad.ed.flow.FlowAdView;
import com.callenia.plugin.ad.flow.FlowUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.ad.TrackServer;

import static app.ad.TrackServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the feed ad of the My tab, FlowUtils -> FlowAdPlugin -> FlowAdView in the container. */
@RunWith(RobolectricTestRunner.class)
public class FlowAdPluginTest {
    private TrackServer server;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new TrackServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void feedAdShowsItsCreativeInTheContainerAndReportsTheImpression() throws Exception {
        FlowUtils.INSTANCE.showFlowAd(container);
        idle(100);
        FlowAdView ad = (FlowAdView) container.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertTrue(shadowOf(ad.webFlowView).getLastLoadDataWithBaseURL().data.contains("natAc.click()"));
        String show = server.await("show");
        assertTrue(show, show.startsWith("/track/show?slot=999999995&") && !show.contains("sts=0&"));
        assertEquals(0, server.count("show"));
    }

    @Test
    public void withoutAnAdTheContainerStaysEmpty() {
        System.setProperty("ad.failType", "2");
        FlowUtils.INSTANCE.showFlowAd(container);
        idle(100);
        assertEquals(0, container.getChildCount());
    }
}
