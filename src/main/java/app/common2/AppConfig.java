/*
 * Compile-time constants, which the Java compiler inlines into each caller, so changing one needs
 * those callers rebuilt.
 */
package app.common2;

public final class AppConfig {
    public static final String applicationId = "com.callenia.common.kts";
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
