package app.ad;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Tracking server for ad tests: a JDK HttpServer on 127.0.0.1 that records every ping. Opening it
 * points the ad request stand-in's URLs at it (ad.trackBase); closing it clears the ad.* settings.
 */
public final class TrackServer implements AutoCloseable {
    private final HttpServer server;
    private final LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
    private final List<String> unclaimed = new ArrayList<>();
    public final String base;

    public TrackServer() throws IOException {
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
    }

    /** Waits up to 5 s for the ping of an event ("show", "click", ...) and returns its URI. */
    public String await(String event) throws InterruptedException {
        String prefix = "/track/" + event + "?";
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (String hit : unclaimed) {
                if (hit.startsWith(prefix)) {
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
    public int count(String event) throws InterruptedException {
        Thread.sleep(300);
        hits.drainTo(unclaimed);
        return (int) unclaimed.stream().filter(h -> h.startsWith("/track/" + event + "?")).count();
    }

    /** Lets time pass frame by frame (tests pause the choreographer, which then draws only as the clock moves). */
    public static void idle(int millis) {
        for (int t = 0; t < millis; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("ad.trackBase");
        System.clearProperty("ad.failType");
        System.clearProperty("ad.interactive");
    }
}
