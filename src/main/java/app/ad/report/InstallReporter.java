/*
 * Sends the IMEI, the OAID and the package name to a fixed endpoint, gated by a timestamp kept in
 * SharedPreferences. The timestamp is written only when the reply carries code 200. A failed or
 * rejected report is therefore tried again on the next call the same day.
 */
package app.ad.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adv.plugin_ad.net.Params;
import com.adv.plugin_ad.net.ResponseListener;

import app.ad.AdDeviceInfo;
import app.ad.device.DeviceInfo;
import app.ad.device.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class InstallReporter {

    public static final String INSTALL_TIME_KEY = "install_time";

    // Start of the current day in UTC+8, in milliseconds
    public static Long getTodayStartMillis() {
        long now = System.currentTimeMillis();
        // Adding 8 hours before the modulo gives the time since midnight in UTC+8. For example,
        // now = 86400000 gives 115200000 % 86400000 = 28800000, so the result is 57600000, which
        // is 16:00 UTC and 00:00 in UTC+8.
        return now - ((now + (8 * 3600 * 1000)) % 86400000);
    }

    // Reports at most once per day
    public static void reportPackages(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(INSTALL_TIME_KEY, Context.MODE_PRIVATE);
        long lastReportTime = prefs.getLong(INSTALL_TIME_KEY, 0L);
        // The default of 0 never passes this check, so the first call on a device always sends a
        // report.
        if (lastReportTime > getTodayStartMillis()) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("imei", DeviceInfo.getImei(context));
        params.put("oaid", AdDeviceInfo.oaid);
        params.put("package", DeviceInfo.getPackageName(context));

        new HttpRequest()
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.d("video", result.toString());
                        int code = result.optInt("code");
                        if (code == 200) {
                            context.getSharedPreferences(INSTALL_TIME_KEY, Context.MODE_PRIVATE)
                                    .edit()
                                    .putLong(INSTALL_TIME_KEY, System.currentTimeMillis())
                                    .apply();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                })
                .start(new Params()
                        .setUrl("http://api.ssp.example/sdk/get_package")
                        .setParams(params)
                );
    }
}
