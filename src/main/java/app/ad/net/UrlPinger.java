/*
 * Fires HTTP GET requests to a list of tracking URLs on AsyncTask's thread pool, so several ping
 * batches may run at once. In each URL, "__TS__" is replaced by the current time in milliseconds.
 * Each request uses 20-second timeouts, and its body is read fully and discarded; the result
 * string is always empty.
 */
package app.ad.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class UrlPinger extends AsyncTask<List<String>, Integer, String> {

    /**
     * Copies the stream in 1 KB chunks until read returns -1, closes it and decodes the bytes with
     * the platform default charset.
     */
    public static String readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inStream.close();
        String content = outputStream.toString();
        outputStream.close();
        return content;
    }

    public static void ping(String url) {
        List<String> list = Arrays.asList(url);
        pingAll(list);
    }

    public static void pingAll(List<String> list) {
        // The list is passed as the single vararg, so it arrives in doInBackground as strings[0].
        new UrlPinger().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    @Override
    @SafeVarargs
    public final String doInBackground(List<String>... strings) {
        try {
            List<String> urls = strings[0];
            if (urls != null) {
                URL url;
                HttpURLConnection urlConnection = null;
                for (String u : urls) {
                    try { // one unreachable tracker must not stop the pings after it
                    // The timestamp is taken separately for each URL, so later URLs in a batch can
                    // carry a later value.
                    String s = u.replaceAll("__TS__", System.currentTimeMillis() + "");
                    Log.i("video_ad",s);
                    url = new URL(s);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setReadTimeout(20000);
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.connect();
                    // The body is read to the end and its content ignored.
                    readStream(urlConnection.getInputStream());
                    } catch (Exception e) {
                        Log.w("video_ad", "ping failed: " + u, e);
                    } finally {
                        if (urlConnection != null) urlConnection.disconnect();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
