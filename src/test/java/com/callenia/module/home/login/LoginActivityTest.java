/*
 * Robolectric tests of LoginActivity run against the test server started by TestHost. The phone
 * test makes one account the inviter, saves that account's id as the share id, and clears the
 * token. On the login screen it switches to PhoneFragment, checks that a bad number is refused
 * with no code issued, and follows the code countdown. It submits a wrong code once and then the
 * right one, and expects HomeActivity, a cleared share id and the inviter among the new user's
 * friends. The WeChat test checks the two agreement links, then feeds WXEntryActivity an intent
 * carrying a SendAuth.Resp and expects a token and HomeActivity. waitFor and post are shared
 * helpers.
 */
package com.callenia.module.home.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.callenia.module.home.HomeActivity;
import com.callenia.module.home.login.ui.phone.PhoneFragment;
import com.callenia.module.home.web.WebActivity;
import com.callenia.more.TestHost;
import com.callenia.more.sl.R;
import com.callenia.more.sl.wxapi.WXEntryActivity;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common2.AppPrefs;
import app.common2.TokenStore;
import app.common2.WeChatHelper;

/** Jobs 3 and 4 of issue 6: phone login and WeChat login from the login screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms of real time so
     * background work can progress, which is about 10 seconds in all. The final assertTrue fails
     * the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in's answer to a POST with the user's token. */
    static String post(String path, String token) throws Exception {
        // The base URL comes from the app.baseUrl system property, and path is appended to it as
        // given.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.baseUrl") + path).openConnection();
        c.setRequestMethod("POST");
        // The token goes in the accessToken header, the same header name the page headers carry in
        // the game tests.
        c.setRequestProperty("accessToken", token);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is an empty JSON object; only the path and the token matter.
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws for an error status, so a refused request fails
        // the test instead of returning a body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void phoneLoginGetsACodeCountsDownShowsAWrongCodeOnceThenLogsInWithTheInvite() throws Exception {
        ShadowChoreographer.setPaused(true); // the countdown runs only as the clock moves
        TestHost.start();
        String inviter = TestHost.login("13800000611");
        // The token is cleared so the login screen starts signed out, while the inviter's token is
        // kept in the local variable.
        TokenStore.INSTANCE.clearToken();
        // Takes user_id from data.data[0] of the inviter's friend response and stores it as the
        // share id. The login is expected to send it and clear it, which the last two assertions
        // check.
        AppPrefs.saveShareId(JsonParser.parseString(post("friend", inviter)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("user_id").getAsString());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_code).performClick();
        // Idling 500 ms lets the navigation to the phone fragment complete.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof PhoneFragment);
        EditText phone = login.findViewById(R.id.phone_number);
        TextView getCode = login.findViewById(R.id.get_code);

        // A number starting with 12 is refused on the device, so the server holds no code for it.
        phone.setText("12800000612");
        getCode.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(TestHost.getServer().captchaFor("12800000612"));

        String mobile = "13800000612";
        phone.setText(mobile);
        getCode.performClick();
        waitFor(() -> "60秒后重试".contentEquals(getCode.getText()));
        assertFalse(getCode.isEnabled());
        // One second gives 59; the remaining 59 seconds end the countdown, which makes 60 in
        // total.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重试", getCode.getText().toString());
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        String code = TestHost.getServer().captchaFor(mobile);
        ((EditText) login.findViewById(R.id.phone_auth)).setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        // The toast count is taken now so the check below can tell exactly how many toasts the
        // wrong code produced.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login).performClick();
        waitFor(() -> {
            // Each poll also moves the looper 10 ms, so delayed posts such as the toast can run.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return ShadowToast.shownToastCount() > toasts;
        });
        // The extra real wait and idle give a duplicate toast time to appear, so the count check
        // below would catch it.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("the server's message, once", toasts + 1, ShadowToast.shownToastCount());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(TokenStore.INSTANCE.hasToken());

        ((EditText) login.findViewById(R.id.phone_auth)).setText(code);
        login.findViewById(R.id.login).performClick();
        // A correct code stores a token, then HomeActivity is started and the login screen
        // finishes.
        waitFor(() -> TokenStore.INSTANCE.hasToken());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNull("the invite is sent once", AppPrefs.getShareId());
        // The new user's friend list, read with the new token, contains the inviter's nickname.
        assertTrue("the inviter is now a friend", post("friend", TokenStore.INSTANCE.getToken()).contains("用户0611"));
    }

    /** The intent the WeChat app sends back to WXEntryActivity after the user allowed the login. */
    static Intent weChatAnswer(String code) {
        // errCode 0 marks the user's approval; state, transaction and code are written into the
        // extras by toBundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_login";
        resp.transaction = "login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // content and sdk are put into the extras and also passed to the call that fills the last
        // byte-array extra, so both use the same values.
        String content = "weixin://sendresp?appid=" + WeChatHelper.appId;
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdk);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
        // The package and class are set explicitly so the intent targets WXEntryActivity in the
        // app's own package.
        return new Intent().setClassName("com.callenia.more.sl", WXEntryActivity.class.getName()).putExtras(extras);
    }

    @Test
    public void weChatLoginTakesTheWeChatAppsAnswerAndOpensHome() throws Exception {
        TestHost.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.service).performClick(); // 《服务协议》
        // getNextStartedActivity removes each intent as it reads it, so every check sees only the
        // intent from its own tap.
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra(WebActivity.KEY_WEB_URL).endsWith("/web/agree.html"));
        login.findViewById(R.id.privacy).performClick(); // 《隐私政策》
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra(WebActivity.KEY_WEB_URL).endsWith("/web/mdetail.html"));
        login.findViewById(R.id.login_wechat).performClick(); // the SDK's auth request; the WeChat app can't run here

        // The entry activity finishes at once after handing the answer on.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("wx-code-0613")).setup().get();
        assertTrue(entry.isFinishing());
        waitFor(() -> TokenStore.INSTANCE.hasToken());
        // HomeActivity is started from the login screen, not from the entry activity.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After a WeChat login, the user_center answer reports wechat as true.
        assertTrue(post("user_center", TokenStore.INSTANCE.getToken()).contains("\"wechat\":true"));
    }
}
