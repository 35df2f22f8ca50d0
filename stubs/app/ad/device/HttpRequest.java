/*
 * Stand-in for the own ad engine's HTTP request helper (not in the tree or on Maven Central), as
 * InstallReporter calls it: start(params) sends a GET to params' URL with its parameters in the
 * query on a background thread and reports the JSON answer (or an error) on the main thread.
 */
package app.ad.device;

import android.os.Handler;
import android.os.Looper;

import com.adv.plugin_ad.net.Params;
import com.adv.plugin_ad.net.ResponseListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
    private ResponseListener listener;

    public HttpRequest setResponseListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(final Params params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject result = null;
            try {
                StringBuilder url = new StringBuilder(params.getUrl());
                char sep = url.indexOf("?") < 0 ? '?' : '&';
                for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    sep = '&';
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    result = new JSONObject(out.toString("UTF-8"));
                }
            } catch (Exception ignored) {
            }
            final JSONObject answer = result;
            main.post(() -> {
                if (listener == null) return;
                if (answer != null) listener.onSuccess(answer);
                else listener.onError();
            });
        }).start();
    }
}
