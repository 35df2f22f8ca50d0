/*
 * Stand-in for the app's own ad engine SDK entry (com.adv.plugin_ad.AdvDebug), which is not in the
 * tree or on Maven Central. Callers use init(context, appId) and the static mContext (ApkDownloader);
 * here init stores both and requests no ads.
 */
package com.adv.plugin_ad;

import android.content.Context;

public final class AdvDebug {
    public static Context mContext;
    public static String appId;

    private AdvDebug() {
    }

    public static void init(Context context, String id) {
        mContext = context.getApplicationContext();
        appId = id;
    }
}
