/*
 * An unchecked exception carrying a numeric code and an optional message; the no-argument
 * constructor passes mask 3, giving code -200 and an empty message.
 */
package common.http;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

public final class ApiException extends RuntimeException {

    public final int code;
    @Nullable
    public final String message;

    public ApiException(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    /**
     * The text lives only in this class's own field and is never passed to RuntimeException, so
     * getMessage() returns null; read it here.
     */
    @Nullable
    public final String getErrorMessage() {
        return message;
    }

    /**
     * Default-argument constructor: bit 0 of mask replaces code with -200,
     * bit 1 replaces message with "".
     */
    public ApiException(int code, String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? -200 : code, (mask & 2) != 0 ? "" : message);
    }

    public ApiException() {
        this(0, null, 3, null);
    }
}
