/*
 * Checks whether an intent resolves to an activity, whether a link names an APK, and whether a
 * string has an http or https scheme.
 */
package app.ad.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class UrlUtils {

    public static boolean isIntentResolvable(Context context, Intent intent) {
        try {
            return !context.getPackageManager().queryIntentActivities(intent, 0)
                    .isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static boolean isApkUrl(String uri) {
        if (TextUtils.isEmpty(uri)) return false;
        String[] split = uri.split("\\?");
        return split.length > 0 && split[0].endsWith("apk") || uri.endsWith("apk");
    }


    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) return false;
        return url.startsWith("http:") || url.startsWith("https:");
    }
}
