/*
 * WebView that turns a download task into a single APK download. load skips a URL already in
 * ApkDownloader.activeUrls and otherwise claims it. A URL that looks like an APK is downloaded at
 * once; any other URL is loaded as a page, and navigation to an APK link is intercepted. handleUrl
 * asks for confirmation when not on Wi-Fi before calling ApkDownloader. After a successful enqueue
 * the view pings the task's before URLs and destroys itself.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ad.net.UrlPinger;

public class ApkLinkView extends WebView {
    public DownloadInfo taskInfo;

    @SuppressLint("SetJavaScriptEnabled")
    public ApkLinkView(Context context) {
        super(context);
        try {
            WebSettings webSettings = getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    public void load(DownloadInfo info) {
        taskInfo = info;
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.getUrl())) {
            return;
        }
        // Duplicate guard: a match shows a toast and leaves the list unchanged; otherwise the URL
        // is claimed before any download or page load starts.
        if (ApkDownloader.activeUrls != null) {
            for (String item : ApkDownloader.activeUrls) {
                if (item.equals(info.getUrl())) {
                    Toast.makeText(getContext(), "正在下载", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            ApkDownloader.activeUrls.add(info.getUrl());
        }
        if (isApkUrl(info.getUrl())) {
            handleUrl(info.getUrl());
        } else {
            setWebViewClient(new WebViewClient() {
                // Returning true stops the WebView from loading the APK link itself, while other
                // links, such as redirects on the way to the APK, load normally.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (isApkUrl(url)) {
                            handleUrl(url);
                            return true;
                        }
                    } catch (Exception e) {

                    }
                    return false;
                }
            });
            loadUrl(info.getUrl());
        }
    }

    private void handleUrl(final String url) {
        if (isTaskInvalid()) {
            return;
        }
        if (!isWifiConnected(getContext())) {
            ApkDownloader.activeUrls.remove(taskInfo.getUrl()); // not downloading unless the user agrees
            MobileDataWarning.showDataWarning(getContext(), new Runnable() {
                public void run() {
                    try {
                        // The URL is claimed again only when the user confirms; cancelling leaves
                        // it released, so the same link can be started again later.
                        ApkDownloader.activeUrls.add(taskInfo.getUrl());
                        if (!new ApkDownloader().download(taskInfo, url)) return;
                        startDownloadAndClose();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            if (!new ApkDownloader().download(taskInfo, url)) return;
            startDownloadAndClose();
        }
    }

    public static boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String tmpStr = url.split("\\?").length > 0 ? url.split("\\?")[0] : url;
        // Checks for "apk" without a dot, so "h/x.apk?v=2" matches after the query is cut, and so
        // does "h/myapk".
        return tmpStr.endsWith("apk") || url.endsWith("apk");
    }

    private boolean isTaskInvalid() {
        return taskInfo == null || TextUtils.isEmpty(taskInfo.getUrl());
    }

    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager cm;
        NetworkInfo ni;

        try {
            cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                // No connectivity service, or no available active network, counts as Wi-Fi and
                // skips the warning; missing Wi-Fi info, a null state or an exception count as
                // mobile data and trigger the prompt.
                return true;
            }
            ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isAvailable()) {
                return true;
            }
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ni == null) {
                return false;
            }
            NetworkInfo.State state = ni.getState();
            if (state == null) {
                return false;
            }
            return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
        } catch (Exception e) {
            return false;
        }
    }

    private void startDownloadAndClose() {
        if (isTaskInvalid()) {
            return;
        }
        Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
        UrlPinger.pingAll(taskInfo.getBeforeList());
        // Called last because the WebView cannot be used after destroy.
        destroy();
    }
}
