/*
 * Drives the launcher MainActivity under Robolectric with a paused choreographer and a main looper
 * advanced by hand. This lets the splash ad timing, the agreement dialog and the next screen be
 * checked at chosen moments. Each test calls TestHost.start first so startup has run. launch then
 * sets the activity up and gives it focus, and agreement finds the dialog by its fragment tag. The
 * tests cover a first start, a splash closed early, routing by saved agreement and token, and the
 * dialog's links and exit button.
 */
package com.callenia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callenia.module.home.HomeActivity;
import com.callenia.module.home.login.LoginActivity;
import com.callenia.module.home.web.WebActivity;
import com.callenia.more.sl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.common2.AppPrefs;
import app.dialog.AgreeKeys;

/** Jobs 1 and 2 of issue 6: the launcher's splash, the agreement dialog, and where the start goes next. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Advances the looper clock in 100 ms steps, running whatever falls due along the way. For
     * example, idle(1000) runs ten steps, any millis from 1 to 100 runs one step, and 0 runs none.
     */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The launcher as a device starts it: created, shown, then given input focus. */
    static MainActivity launch() {
        // Pausing must come before setup so that the first frames also wait for idle.
        ShadowChoreographer.setPaused(true); // animations run only as the clock moves
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100); // the first frame attaches the window
        // Focus is given only after a frame has attached the window, which is the order a device
        // uses.
        controller.windowFocusChanged(true);
        idle(100);
        return controller.get();
    }

    static DialogFragment agreement(MainActivity main) {
        // Returns null while no fragment has been added under this tag.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AgreeDialog");
    }

    @Test
    public void firstStartShowsTheSplashAdThenTheAgreementAndAgreeOpensLogin() {
        // The clipboard is set before launch so that the activity can read it during startup; the
        // assertion expects "42" to be taken from this text.
        TestHost.start().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("invite", "$fish42fish$"));
        MainActivity main = launch();
        assertEquals("the invite id is kept for the login", "42", AppPrefs.getShareId());
        idle(1000);
        assertTrue("the splash ad shows", ((ViewGroup) main.findViewById(R.id.splash_container)).getChildCount() > 0);
        assertNull(agreement(main));

        // The clock now stands at 100 + 100 + 1000 + 4500 = 5700 ms.
        idle(4500); // the own ad's 5 s countdown ends, before the 10 s fallback
        DialogFragment dialog = agreement(main);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse("only its buttons close it", dialog.isCancelable());
        dialog.requireView().findViewById(R.id.agree).performClick();
        assertTrue(AppPrefs.getSharedBoolean(AgreeKeys.KEY_IS_AGREE));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // About 11.7 s have now passed. getNextStartedActivity already consumed the login intent,
        // so a null here means nothing further was started.
        idle(6000); // the fallback finds the screen gone
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSplashClosedBeforeItsEndShowsNothingAfterwards() {
        TestHost.start();
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        // The activity is torn down at about 1 s, before the ad ends. The later idle checks that
        // neither the ad's end nor the fallback adds the dialog to the destroyed activity.
        controller.pause().stop().destroy();
        idle(10000); // past the ad's end and the 10 s fallback
        assertNull(agreement(controller.get()));
    }

    @Test
    public void afterAgreeingTheStartGoesToLoginWithoutATokenAndHomeWithOne() {
        TestHost.start();
        // With agreement already saved no dialog appears, so the route depends only on the token.
        // Without a token the start goes to login, and after TestHost.login a fresh launch goes
        // home.
        AppPrefs.saveBoolean(true, AgreeKeys.KEY_IS_AGREE);
        MainActivity main = launch();
        idle(6000);
        assertNull(agreement(main));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestHost.login("13800000601");
        main = launch();
        idle(6000);
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirPagesAndExitClosesWithoutAgreeing() throws Exception {
        TestHost.start();
        MainActivity main = launch();
        idle(5500);
        DialogFragment dialog = agreement(main);
        TextView label = dialog.requireView().findViewById(R.id.label_1);
        // The two spans are checked in order. Each must start WebActivity with its page's full URL
        // on the app.baseUrl base, and each URL is then fetched to confirm the server serves it.
        ClickableSpan[] links = ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String base = System.getProperty("app.baseUrl");
        String[] pages = {"/web/agree.html", "/web/mdetail.html"}; // 《用户协议》, 《隐私政策》
        for (int i = 0; i < 2; i++) {
            links[i].onClick(label);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(base + pages[i], web.getStringExtra(WebActivity.KEY_WEB_URL));
            assertEquals(200, ((HttpURLConnection) new URL(base + pages[i]).openConnection()).getResponseCode()); // the page, not a 404
        }
        dialog.requireView().findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
        // Exit finishes the activity without saving agreement and without starting any activity.
        assertFalse(AppPrefs.getSharedBoolean(AgreeKeys.KEY_IS_AGREE));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
