/*
 * Activity that receives WeChat SDK callbacks: both a fresh launch and a re-delivered intent go to
 * the WeChat API's handleIntent, which calls back onReq or onResp. A successful login auth
 * response hands its code to WeChatHelper, and every response finishes the activity; requests
 * finish it only for the web_page transaction.
 */
package com.callenia.more.sl.wxapi;

import app.common.LogKt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.common2.WeChatHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.instance.getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(@NotNull Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the newest intent, so later reads don't see the
        // launch intent.
        setIntent(intent);
        WeChatHelper.instance.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        String transaction = baseReq != null ? baseReq.transaction : null;
        if (transaction != null) {
            LogKt.logError(transaction, LogKt.DEFAULT_TAG);
        }
        if (Intrinsics.areEqual(baseReq != null ? baseReq.transaction : null, "web_page")) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Logs the error code, or the text null when there is no response.
        LogKt.logError(String.valueOf(baseResp != null ? Integer.valueOf(baseResp.errCode) : null), LogKt.DEFAULT_TAG);
        if ((baseResp != null ? Integer.valueOf(baseResp.errCode) : null) != null) {
            Integer intValue = baseResp != null ? baseResp.errCode : null;
            // errCode 0 marks success; only an auth response on the login transaction passes its
            // code on, and other transactions are ignored.
            if (intValue == 0 && baseResp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) baseResp).code;
                String transaction = baseResp.transaction;
                if ("login".equals(transaction)) {
                    WeChatHelper.instance.onAuthResult(code);
                }
            }
        }
        // Every response, successful or not, closes this activity.
        finish();
    }
    public HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks a view up by id and stores it in the lazily created map; a null lookup result is
     * stored too, so that id is looked up again on the next call.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
