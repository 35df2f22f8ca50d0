/*
 * Checks the update prompt against a local server that offers app version 2, once when
 * LoginActivity starts and once from the update item in SettingActivity. Each test calls
 * startWithNewerVersion first: it starts the host, sets system properties only around
 * StandInServer.start and points HttpConfig.baseUrl at that server, which the @After method then
 * stops. shown polls the main looper until the UpdateFragment dialog is added. The first test
 * follows the download through to the install intent and the saved file, and the second checks
 * that a forced update cannot be dismissed.
 */
package app.update.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.module.home.login.LoginActivity;
import com.callenia.module.home.setting.SettingActivity;
import com.callenia.more.TestHost;
import com.callenia.more.sl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import common.http.HttpConfig;
import server.StandInServer;

/** Job 6 of issue 6: the version check at start and from Settings, the update dialog, download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {
    /**
     * Set by startWithNewerVersion in each test and stopped after it.
     */
    private StandInServer newer;

    /**
     * Polls up to 200 times, running main-looper tasks and then sleeping 50 ms, for about 10 s in
     * all. The final assertTrue turns a timeout into a failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app started against a stand-in that offers versionCode 2 (the app is 1). */
    void startWithNewerVersion(boolean force) throws Exception {
        TestHost.start();
        System.setProperty("server.appVersion", "2");
        System.setProperty("server.appForce", String.valueOf(force));
        // Port 0 lets the system pick a free port.
        newer = StandInServer.start(0);
        // The properties are cleared once the server has started, so they shape only that server's
        // offer.
        System.clearProperty("server.appVersion");
        System.clearProperty("server.appForce");
        HttpConfig.baseUrl = newer.baseUrl();
    }

    @After
    public void stop() {
        newer.stop();
    }

    static DialogFragment shown(FragmentActivity activity) throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment") != null);
        // One more idle so the dialog's view exists before it is returned.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
    }

    @Test
    public void loginStartOffersTheUpdateWhichDownloadsChecksAndOpensTheInstaller() throws Exception {
        startWithNewerVersion(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogFragment dialog = shown(login);
        View view = dialog.requireView();
        assertEquals("新版本 V2", ((TextView) view.findViewById(R.id.update_version)).getText().toString());
        assertEquals("新版本 2", ((TextView) view.findViewById(R.id.update_desc)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.update_later).getVisibility());
        View card = (View) view.findViewById(R.id.update_btn).getParent();
        // 280 dp in pixels; for example, 560 at density 2.0.
        assertEquals(Math.round(280 * login.getResources().getDisplayMetrics().density), card.getWidth()); // the layout's width
        assertEquals(1, ((TextView) view.findViewById(R.id.update_later)).getLineCount());

        view.findViewById(R.id.update_btn).performClick();
        // The download completes asynchronously, so the test waits until an activity start is
        // recorded.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK goes to the installer as a content URI from the app's provider with a read
        // grant, not as a file path.
        assertEquals("content://com.callenia.more.sl.versionProvider/files/apk/2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("100%", ((TextView) view.findViewById(R.id.update_progress_text)).getText().toString());
        File apk = new File(login.getFilesDir(), "apk/2.apk");
        assertEquals("stand-in apk, version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // Processes the dismissal that follows a finished download of an update that is not
        // forced.
        ShadowLooper.idleMainLooper();
        assertFalse("an update that is not forced closes", dialog.isAdded());
    }

    @Test
    public void settingsCheckShowsAForcedUpdateThatCannotBeDismissed() throws Exception {
        startWithNewerVersion(true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.home_update_item).performClick();
        DialogFragment dialog = shown(setting);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.update_later).getVisibility());
        assertFalse(dialog.isCancelable());
        // The dialog is not cancelable, so a back press must leave it showing.
        dialog.requireDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.requireDialog().isShowing());
    }
}
