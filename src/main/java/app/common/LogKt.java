package app.common;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogKt {
    public static final String DEFAULT_TAG = "fish";

    /**
     * Bit 0 of mask set means the caller left out tag, so "fish" is used instead. Keep this
     * literal equal to DEFAULT_TAG.
     */
    public static /* synthetic */ void logInfoDefault(String string, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            tag = "fish";
        }
        logInfo(string, tag);
    }

    public static final void logInfo(@NotNull String string, @Nullable String tag) {
        Log.i(tag, string);
    }

    public static /* synthetic */ void logErrorDefault(String string, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            tag = "fish";
        }
        logError(string, tag);
    }

    public static final void logError(@NotNull String string, @Nullable String tag) {
        Log.e(tag, string);
    }

    public static /* synthetic */ void logDebugDefault(String string, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            tag = "fish";
        }
        logDebug(string, tag);
    }

    public static final void logDebug(@NotNull String string, @Nullable String tag) {
        Log.d(tag, string);
    }

    public static final void info(@NotNull String string, @Nullable String tag) {
        logInfo(string, tag);
    }

    /**
     * Here tag is the second parameter, so leaving it out is flagged by bit 1 (value 2), not bit
     * 0.
     */
    public static /* synthetic */ void infoDefault(String string, String tag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = "fish";
        }
        info(string, tag);
    }
}
