package app.common2;

/**
 * Small helpers for Java callers.
 */
public final class JavaUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private JavaUtils() {
    }

    /** Lower-case hex, two digits a byte (the form the server's md5 values use). */
    public static String bytesToHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
