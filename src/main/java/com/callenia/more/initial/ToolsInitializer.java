/*
 * androidx.startup initializer that, once ContextInitializer has run, sets up the ad SDK debug
 * client, registers the WeChat receiver, warms the WebView pool and loads sounds, in that order.
 */
package com.callenia.more.initial;

import app.common.SoundManager;

import android.content.Context;

import androidx.startup.Initializer;

import com.adv.plugin_ad.AdvDebug;
import com.callenia.common.kts.WebViewPool;

import app.common2.WeChatHelper;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ToolsInitializer implements Initializer<String> {

    @NotNull
    @Override
    public String create(@NotNull Context context) {
        // The ad SDK is initialised with the Context passed in and a fixed app id string.
        AdvDebug.init(context, "YOUR_ADV_APP_ID");
        WeChatHelper.instance.registerAppReceiver();
        WebViewPool.instance.warmUp();
        SoundManager.INSTANCE.load(context);
        return "";
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // AdvDebug aside, these read AppContext, so ContextInitializer runs first.
        return Collections.singletonList(ContextInitializer.class);
    }
}
