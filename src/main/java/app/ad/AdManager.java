/*
 * Keeps one process-wide ad Config in a static field and starts the two ad SDKs from it. Callers
 * may replace the config with setConfig before calling initSdk. initSdk fills in the built-in ids
 * when the Csj app id is blank, then starts GDTAdSdk and TTAdSdk from the resulting config.
 */
package app.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.callenia.plugin.ad.Config;
import com.qq.e.comm.managers.GDTAdSdk;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class AdManager {
    /**
     * Both static fields are set in the static initialiser, so neither is null when first read.
     */
    public static final AdManager instance;
    @NotNull
    public static Config config;

    static {
        instance = new AdManager();
        config = new Config();
    }

    @NotNull
    public final Config getConfig() {
        return config;
    }

    /**
     * Replaces the shared config for every later getConfig and initSdk call. A null argument
     * throws before the field is assigned.
     */
    public final void setConfig(@NotNull Config config2) {
        Intrinsics.checkParameterIsNotNull(config2, "<set-?>");
        config = config2;
    }

    public final void initSdk(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A blank app id takes the built-in ids; a config from setConfig keeps its own. Both SDKs
        // are then initialised with the config's ids.
        if (StringsKt.isBlank(config.getCsj_app())) {
            config.setCsj_app("YOUR_CSJ_APP_ID");
            config.setCsj_name("闲趣娱玩");
            config.setCsj_splash("YOUR_CSJ_SPLASH_ID");
            config.setCsj_flow("YOUR_CSJ_FLOW_ID");
            config.setCsj_video("YOUR_CSJ_VIDEO_ID");
            config.setGdt_app("YOUR_GDT_APP_ID");
            config.setGdt_flow("YOUR_GDT_FLOW_ID");
            config.setGdt_splash("YOUR_GDT_SPLASH_ID");
            config.setGdt_video("YOUR_GDT_VIDEO_ID");
        }
        // Only the Gdt app id reaches GDTAdSdk here; the Gdt flow, splash and video ids are not
        // read in this method.
        GDTAdSdk.init(context, config.getGdt_app());
        // Only the Csj app id and name come from the config; every other builder setting is a
        // fixed value that the config does not change.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(config.getCsj_app()).useTextureView(true).appName(config.getCsj_name()).titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).directDownloadNetworkType(new int[]{4, 5}).supportMultiProcess(false).build());
    }
}
