package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.FrameLayout;

import com.adv.plugin_ad.AdvDebug;
import com.callenia.plugin.ad.ed.flow.FlowAdViewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Path;

import app.ad.TrackServer;
import app.common2.AppContext;

import static app.ad.TrackServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 and 5: a download ad (interactive 2) on mobile data asks first, downloads the APK with
 * start/end pings, opens the installer, and the install of that package sends the install-end pings.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    private TrackServer server;
    private Activity activity;
    private FrameLayout container;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new TrackServer();
        AppContext.INSTANCE.init(app);
        AdvDebug.init(app, "test");
        // As on a device, the public Download folder lies in the external storage root.
        Path sdcard = RuntimeEnvironment.getTempDirectory().create("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private AlertDialog mobileDataWarning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Context owner = dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
        assertSame(activity, owner);
        return dialog;
    }

    @Test
    public void downloadAdAsksOnMobileDataDownloadsInstallsAndReportsTheInstall() throws Exception {
        FlowAdViewTest.showAndTap(container, 2);
        server.await("click");
        mobileDataWarning().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        server.await("download_start");

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals(server.base + "/app/demo.apk?slot=999999995", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        assertEquals("demo.apk", apk.getName());
        assertTrue(apk.getParentFile().mkdirs() | apk.createNewFile());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.demo.game";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.demo.game";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        // Another app's download finishing first must not end the wait for this one.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        idle(50);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle(50);
        server.await("download_end");
        server.await("install_start");
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.other")));
        idle(50);
        assertEquals(0, server.count("install_end"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game")));
        idle(50);
        server.await("install_end");
    }

    @Test
    public void cancellingTheWarningDownloadsNothingAndTheNextTapAsksAgain() throws Exception {
        FlowAdViewTest.showAndTap(container, 2);
        AlertDialog first = mobileDataWarning();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(50);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());

        FlowAdViewTest.showAndTap(container, 2);
        assertNotSame(first, mobileDataWarning());
    }
}
