package com.callenia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.startup.InitializationProvider;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** The process starts as on a device: the manifest's startup provider runs the seven initializers. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void initializersSetUpTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppPrefs.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(TokenStore.TOKEN_KEY, "saved-token").putString(OaidHelper.OAID_KEY, "saved-oaid").commit();

        Robolectric.setupContentProvider(InitializationProvider.class, "com.callenia.more.sl.androidx-startup");

        assertTrue(app instanceof App);
        assertSame(app, AppContext.instance.getContext());
        assertSame(app, AnalyticsInitializer.context);
        assertEquals("saved-token", TokenStore.INSTANCE.getToken());
        assertEquals("saved-oaid", DeviceInfo.getParams().getOaid());
        assertEquals(server.baseUrl(), HttpConfig.baseUrl);
        assertEquals(1, HttpConfig.client.networkInterceptors().size());
        assertSame(app, AdvDebug.mContext);
        assertEquals(1, WebViewPool.pool.size());
        File webConfig = new File(app.getDir("web_path", Context.MODE_PRIVATE), "web/web_config.json");
        for (int i = 0; i < 100 && !webConfig.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("ResInitializer unpacked the web bundle", webConfig.exists());
    }
}
