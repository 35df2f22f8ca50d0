/*
 * Robolectric tests of the download ad on mobile data. Setup makes mobile data the only network
 * and gives external storage a temp folder; each test then taps a download ad. The first test
 * confirms the warning, then drives the DownloadManager shadow and the package broadcasts by hand,
 * checking each tracking ping and the installer intent. The second test cancels the warning and
 * checks that nothing was queued.
 */
package app.download;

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


import com.callenia.plugin.ad.ed.flow.FlowAdViewTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Path;

import app.ad.AdTestBase;
import com.callenia.more.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 and 5: a download ad (interactive 2) on mobile data asks first, downloads the APK with
 * start/end pings, opens the installer, and the install of that package sends the install-end pings.
 */
public class ApkDownloaderTest extends AdTestBase {
    private DownloadManager downloads;

    @Before
    public void onMobileData() throws Exception {
        TestHost.forgetFileProviderPaths();
        // As on a device, the public Download folder lies in the external storage root.
        Path sdcard = RuntimeEnvironment.getTempDirectory().create("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is connected mobile data and the Wi-Fi entry is removed, so the
        // downloader sees no Wi-Fi and has to show its warning.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The mobile-data warning, shown on the activity on screen. */
    private AlertDialog mobileDataWarning() {
        // Takes the newest dialog that Robolectric recorded; it must still be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Unwraps ContextWrapper layers until it reaches the activity or a plain context, then
        // requires the activity. A dialog built on the application context would therefore fail.
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        assertSame(activity, owner);
        return dialog;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling 50 ms lets them handle the broadcast before
        // the next assertion.
        idle(50);
    }

    @Test
    public void downloadAdAsksOnMobileDataDownloadsInstallsAndReportsTheInstall() throws Exception {
        // Shows a feed ad with interactive type 2 and taps it, which brings up the mobile-data
        // warning.
        FlowAdViewTest.showAndTap(container, 2);
        // Confirming the warning starts the download; the download_start ping proves it.
        mobileDataWarning().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        await("download_start");

        // The first request enqueued with DownloadManager. Its URL is the tracking server's APK
        // path with the slot as the query.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(base + "/app/demo.apk?slot=999999995", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        assertEquals("demo.apk", apk.getName());
        // Creates the file that a real DownloadManager would write. The non-short-circuit | makes
        // createNewFile run even when mkdirs returns false, which it does when the folder already
        // exists.
        assertTrue(apk.getParentFile().mkdirs() | apk.createNewFile());
        // Marks the request successful and registers archive info for that path, so the package
        // name com.demo.game can be read from the APK.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.demo.game";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.demo.game";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        // Another app's download finishing first must not end the wait for this one.
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        // Id 0 is the id the shadow gave this request, matching getRequest(0), so this broadcast
        // is the one that ends the wait.
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        await("download_end");
        await("install_start");
        Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The install of an unrelated package must not send install_end; only the downloaded
        // package's name counts.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.other")));
        assertEquals(0, count("install_end"));
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game")));
        await("install_end");
    }

    @Test
    public void cancellingTheWarningDownloadsNothingAndTheNextTapAsksAgain() {
        FlowAdViewTest.showAndTap(container, 2);
        AlertDialog first = mobileDataWarning();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(50);
        // Cancelling must leave DownloadManager with no requests queued.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        FlowAdViewTest.showAndTap(container, 2);
        // The second tap must build a new dialog rather than show the dismissed one again, so the
        // question is asked on every tap.
        assertNotSame(first, mobileDataWarning());
    }
}
