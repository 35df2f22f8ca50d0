package app.ad.device;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Hardware (MAC) address of the wlan0 interface as "aa:bb:..", or "" when it is not readable
 * (Android 6+ shows apps a placeholder, Android 11+ nothing).
 */
public class NetworkUtil {

    public static String getNetworkAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                // Android 6+ gives every app the same placeholder address; it identifies nothing.
                return "02:00:00:00:00:00".equals(sb.toString()) ? "" : sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
