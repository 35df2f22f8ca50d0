package app.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.adv.plugin_ad.AdvDebug;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.common2.AppContext;

import static org.junit.Assert.fail;

/**
 * Ad tests: the app context and the ad engine set up as the app start does, an activity with a
 * container for ads, and a tracking server on 127.0.0.1 that records every ping (the ad request
 * stand-in's URLs point at it through ad.trackBase; the ad.* settings are cleared after each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected Activity activity;
    protected FrameLayout container;
    protected String base;
    private HttpServer server;
    private final LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
    private final List<String> unclaimed = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ad.trackBase", base);
        ShadowChoreographer.setPaused(true);
        AppContext.INSTANCE.init(app);
        AdvDebug.init(app, "test");
        AdManager.instance.initSdk(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("ad.trackBase");
        System.clearProperty("ad.failType");
        System.clearProperty("ad.interactive");
    }

    /** Waits up to 5 s for the ping of an event ("show", "click", ...) and returns its URI. */
    protected String await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (String hit : unclaimed) {
                if (hit.startsWith("/track/" + event + "?")) {
                    unclaimed.remove(hit);
                    return hit;
                }
            }
            String hit = hits.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (hit == null) fail("no " + event + " ping; got " + unclaimed);
            unclaimed.add(hit);
        }
    }

    /** Pings of this event that arrived within 300 ms and were not awaited yet. */
    protected int count(String event) throws InterruptedException {
        Thread.sleep(300);
        hits.drainTo(unclaimed);
        return (int) unclaimed.stream().filter(h -> h.startsWith("/track/" + event + "?")).count();
    }

    /** What the SDK stand-ins were asked for, in order. */
    protected static String standIns() {
        return ShadowLog.getLogsForTag("AdStandIn").stream().map(l -> l.msg).collect(Collectors.toList()).toString();
    }

    /** Lets time pass frame by frame (the paused choreographer draws only as the clock moves). */
    public static void idle(int millis) {
        for (int t = 0; t < millis; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
}
