package common.http;

import e.q2.t.v;

import i.b.a.e_2;

/**
 * The message is not passed to the superclass, so getMessage gives null; use getErrorMessage.
 */
public final class ApiException extends RuntimeException {

    public final int code;
    @e_2
    public final String message;

    public ApiException(int code, @e_2 String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    @e_2
    public final String getErrorMessage() {
        return message;
    }

    /**
     * Default-argument constructor: bit 0 of mask replaces code with -200,
     * bit 1 replaces message with "".
     */
    public ApiException(int code, String message, int mask, v marker) {
        // Example: mask 3 gives code -200 and message "".
        this((mask & 1) != 0 ? -200 : code, (mask & 2) != 0 ? "" : message);
    }

    public ApiException() {
        this(0, null, 3, null);
    }
}
