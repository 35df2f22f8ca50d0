/*
 * Thin static wrappers over android.util.Log: each method forwards the message and the caller's
 * tag to the matching log level.
 */
package app.common;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogKt {
    public static final String DEFAULT_TAG = "fish";

    public static final void logInfo(@NotNull String string, @Nullable String tag) {
        Log.i(tag, string);
    }

    public static final void logError(@NotNull String string, @Nullable String tag) {
        Log.e(tag, string);
    }

    public static final void logDebug(@NotNull String string, @Nullable String tag) {
        Log.d(tag, string);
    }

    /**
     * Alias that forwards straight to logInfo, so both write at info level.
     */
    public static final void info(@NotNull String string, @Nullable String tag) {
        logInfo(string, tag);
    }
}
