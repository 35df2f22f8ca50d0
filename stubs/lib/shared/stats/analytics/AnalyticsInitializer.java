/*
 * Stand-in for the analytics SDK's initializer (UmInitial suggests Umeng's), which is not on Maven
 * Central. The real one registers the app with the analytics service; here it only records that it
 * ran and with which context, and sends nothing.
 */
package lib.shared.stats.analytics;

import android.content.Context;

public final class AnalyticsInitializer {
    public static Context context;

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
