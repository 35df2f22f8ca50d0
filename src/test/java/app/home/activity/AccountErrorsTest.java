/*
 * Checks how screens react to server errors. A token the server never issued is saved, Home
 * starts, and the test polls until the token is cleared, then expects exactly one LoginActivity
 * start and Home finishing. After a real login, a FriendActivity for an unknown id must show the
 * server's message as a toast while staying open and keeping the token, and a direct onError with
 * code 1002 must show a fixed text. waitFor runs posted main-thread work between sleeps, since
 * answers arrive on other threads.
 */
package app.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callenia.module.home.HomeActivity;
import com.callenia.module.home.friend.FriendActivity;
import com.callenia.module.home.login.LoginActivity;
import com.callenia.more.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.common2.TokenStore;
import common.http.ApiException;

/** Job 5 of issue 6: BaseActivity.onError on the app's screens, against the stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorsTest {

    /**
     * Up to 200 turns of 50 ms, about ten seconds plus looper work; the final assert fails the
     * test if done still returns false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void code41000ClearsTheTokenAndOpensLoginOnceOtherCodesShowTheirMessage() throws Exception {
        ShadowChoreographer.setPaused(true); // Home's scene loops forever; frames run only as the clock moves
        TestHost.start();
        TokenStore.INSTANCE.saveToken("a-token-the-server-never-gave");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !TokenStore.INSTANCE.hasToken());
        // Waiting lets those later answers land before the check that login opened only once.
        Thread.sleep(1000); // the home screen's other calls answer 41000 too
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes what it returns, so the next line sees only a second
        // start, if any.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull("one login screen", shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());

        TestHost.login("13800000621");
        // The id extra 999999 names no existing user, so the screen's load fails with an error
        // other than 41000.
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class, new Intent().putExtra("id", 999999)).setup().get();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(friend.isFinishing());
        assertTrue(TokenStore.INSTANCE.hasToken());
        friend.onError(new ApiException(1002, null)); // the connection was interrupted
        assertEquals("网络连接中断，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
