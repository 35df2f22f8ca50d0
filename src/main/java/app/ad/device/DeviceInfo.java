/*
 * Reads the IMEI, Android ID and package name through static calls that need only a Context. The
 * IMEI and Android ID are turned into "" when they are null, and getImei also gives "" when its
 * reads throw.
 */
package app.ad.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device values the ad engine reports (DeviceIdUtil, InstallReporter). Each returns "" when the
 * value cannot be read (no permission, no telephony, or Android 10+ for the IMEI).
 */
public class DeviceInfo {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // The SDK 29 test comes first and short-circuits the check, so on Android 10 and later
            // the permission is never checked and the method returns "".
            if (Build.VERSION.SDK_INT >= 29 || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses getImei from API 26 and getDeviceId below that. A missing TelephonyManager
            // leads to null, which the next line turns into "".
            String imei = tm == null ? null : (Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Unlike getImei, this call is not wrapped in a try, so an exception from the resolver
        // reaches the caller.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
