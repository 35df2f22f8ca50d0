/*
 * Checks that starting the process through TestHost.start leaves the app's shared singletons wired
 * to the test's Application. The saved token and OAID are read back from preferences, and HTTP
 * points at the local server's base URL with one network interceptor. The test also expects the ad
 * debug context set, a non-empty web view pool, and the web bundle unpacked on disk. Preferences
 * are written before start so that startup can load them.
 */
package com.callenia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import app.common2.AppContext;
import app.common2.AppPrefs;
import app.common2.DeviceInfo;
import app.common2.OaidHelper;
import app.common2.TokenStore;

import com.adv.plugin_ad.AdvDebug;
import com.callenia.common.kts.WebViewPool;

import common.http.HttpConfig;

import java.io.File;

import lib.shared.stats.analytics.AnalyticsInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The process starts as on a device: the manifest's startup provider runs the seven initializers. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void initializersSetUpTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The values are committed synchronously before TestHost.start, because the assertions
        // below expect startup to have already loaded them.
        app.getSharedPreferences(AppPrefs.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(TokenStore.TOKEN_KEY, "saved-token").putString(OaidHelper.OAID_KEY, "saved-oaid").commit();

        TestHost.start();

        assertTrue(app instanceof App);
        assertSame(app, AppContext.instance.getContext());
        assertSame(app, AnalyticsInitializer.context);
        assertEquals("saved-token", TokenStore.INSTANCE.getToken());
        assertEquals("saved-oaid", DeviceInfo.getParams().getOaid());
        assertEquals(TestHost.getServer().baseUrl(), HttpConfig.baseUrl);
        // The check counts interceptors exactly, so an interceptor registered twice would fail
        // here.
        assertEquals(1, HttpConfig.client.networkInterceptors().size());
        assertSame(app, AdvDebug.mContext);
        assertTrue(WebViewPool.pool.size() > 0);
        File webConfig = new File(app.getDir("web_path", Context.MODE_PRIVATE), "web/web_config.json");
        // The unpacking may finish in real time rather than on the looper. The loop polls up to
        // 100 times, running posted main-looper work and sleeping 100 ms each round, which gives
        // about 10 s before the assertion below fails.
        for (int i = 0; i < 100 && !webConfig.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("ResInitializer unpacked the web bundle", webConfig.exists());
    }
}
