/*
 * Wraps one lazily created WeChat API handle for login, account binding and web-page sharing. The
 * handle is built from appId on the first getApi() call, and the refresh receiver reuses it to
 * register again. loginWithWeChat and bindAccount store a callback in the shared loginCallback
 * before sending an auth request. onAuthResult later hands the returned code to that callback once
 * and clears it.
 */
package app.common2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;

import com.callenia.common.kts.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.callenia.more.sl.R;

public final class WeChatHelper {
    /**
     * Only one pending callback exists, so a second auth request made before onAuthResult replaces
     * the first caller's callback.
     */
    public static Function1<? super String, Unit> loginCallback;
    public static final WeChatHelper instance;
    /**
     * Read when getApi() first runs, so later changes don't reach the existing handle; the refresh
     * receiver, however, registers with the current value.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";
    @NotNull
    public static final Lazy api;

    // Creates the WeChat API on first use and registers the app id with it.
    public static final class ApiInitializer extends Lambda<IWXAPI> implements Function0<IWXAPI> {
        public static final ApiInitializer instance = new ApiInitializer();

        public ApiInitializer() {
            super(0);
        }

        @Override
        public final IWXAPI invoke() {
            // Uses the application context from AppContext, so the cached handle outlives any
            // Activity.
            IWXAPI api = WXAPIFactory.createWXAPI(AppContext.instance.getContext(), WeChatHelper.appId, true);
            api.registerApp(WeChatHelper.appId);
            return api;
        }
    }

    // Registers the app again when WeChat asks for a refresh.
    public static final class AppRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            // If no handle exists yet, this call creates it.
            WeChatHelper.instance.getApi().registerApp(WeChatHelper.appId);
        }
    }

    @NotNull
    public final IWXAPI getApi() {
        return (IWXAPI) api.getValue();
    }

    static {
        instance = new WeChatHelper();
        appId = "YOUR_WECHAT_APP_ID";
        api = LazyKt.lazy(ApiInitializer.instance);
    }

    public final void registerAppReceiver() {
        Context context = AppContext.instance.getContext();
        BroadcastReceiver receiver = new AppRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // No reference to the receiver is kept, so each call adds another receiver that registers
        // the app again on every refresh broadcast.
        context.registerReceiver(receiver, filter);
    }

    public final void loginWithWeChat(@NotNull Function1<? super String, Unit> callBacks) {
        Intrinsics.checkParameterIsNotNull(callBacks, "callBacks");
        loginCallback = callBacks;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // Only the transaction tag differs from bindAccount, since scope and state match; anything
        // telling login from bind has to read the transaction.
        req.transaction = "login";
        getApi().sendReq(req);
    }

    public final void bindAccount(@NotNull Function1<? super String, Unit> callBacks) {
        Intrinsics.checkParameterIsNotNull(callBacks, "callBacks");
        loginCallback = callBacks;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        req.transaction = "bind";
        getApi().sendReq(req);
    }

    public final void onAuthResult(@NotNull String code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Function1<? super String, Unit> it = loginCallback;
        if (it != null) {
            it.invoke(code);
        }
        // Cleared even when no callback was set, so a repeated result, or one with no pending
        // request, is dropped.
        loginCallback = null;
    }

    public final void shareWebPage(@NotNull ShareData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = data.getUrl();
        WXMediaMessage message = new WXMediaMessage(webPage);
        message.title = data.getTitle();
        message.description = data.getSubtitle();
        message.messageExt = data.getText();
        // The thumbnail is decoded from the app icon resource on each share.
        message.setThumbImage(BitmapFactory.decodeResource(AppContext.instance.getContext().getResources(), R.drawable.icon));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "web_page";
        req.message = message;
        req.scene = 0;
        getApi().sendReq(req);
    }
}
