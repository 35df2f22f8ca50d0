/*
 * Shows an HTML ad creative in a transparent WebView that fills this frame, and turns taps and
 * page navigations into click handling and tracking pings. setAdData must come first: it stores
 * the ad, builds the WebView and starts loading the HTML; render then pings the show URLs. Taps
 * from the page's natAc bridge, APK links and non-http links are posted to the view's queue and
 * sent through toClick or toDeepLink, which open a landing page, start a download or launch a deep
 * link. Every tracking ping goes through sendTrackingUrls, which fills URL placeholders from the
 * last recorded touch events, the WebView size and the load timestamps.
 */
package com.callenia.plugin.ad.ed.flow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.callenia.plugin.ad.ed.video.AdWebActivity;

import app.ad.net.UrlPinger;
import app.ad.net.UrlUtils;
import app.download.DownloadInfo;
import app.download.ApkLinkView;

import app.ad.data.AdData;
import app.ad.data.ClickEvent;

import java.util.ArrayList;

@Keep
public class FlowAdView extends FrameLayout {
    /**
     * Supplies the HTML, the interactive mode and all tracking URL lists; it stays null until
     * setAdData runs, so render and every click path need that call first.
     */
    public AdData adData;
    /**
     * Last ACTION_DOWN and ACTION_UP seen on the WebView; both stay null until the first touch,
     * and then their touch placeholders in tracking URLs are left as they are.
     */
    public ClickEvent downEvent;
    public ClickEvent upEvent;
    /**
     * Substituted for __VD__ and stored as each event's video time; it stays "0" unless it is
     * assigned from outside.
     */
    public String currentTime = "0";

    /**
     * Epoch milliseconds as strings for __STS__ and __ETS__, where "0" means not reached yet.
     */
    public String startLoadTime = "0";
    public String loadEndTime = "0";
    public WebView webFlowView;

    public FlowAdView(@NonNull Context context) {
        super(context);
    }


    /**
     * Without a context it returns before storing the ad, so adData stays as it was; each
     * successful call creates and adds a new WebView.
     */
    public void setAdData(AdData adData) {
        if (getContext() == null) {
            return;
        }
        this.adData = adData;
        webFlowView = new WebView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 00 makes the WebView fully transparent, so the frame behind it shows through.
        webFlowView.setBackgroundColor(Color.parseColor("#00ffffff"));
        initWebSetting(webFlowView);
        loadAd();
        addView(webFlowView, layoutParams);
    }

    private void loadAd() {
        // 加载数据
        startLoadTime = System.currentTimeMillis() + "";
        // The HTML is loaded as a string under about:blank, so relative links in it have no real
        // base.
        webFlowView.loadDataWithBaseURL("about:blank", adData.getHtmlCode(), "text/html", "utf-8", null);
    }

    /**
     * Pings only the show URLs; it needs adData and webFlowView from setAdData.
     */
    public void render() {
        reportTracking(adData.getShowUrls());
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void initWebSetting(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 开启JavaScript支持
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first page finish is kept, so later navigations inside the page don't
                // move the end time.
                if ("0".equals(loadEndTime)) loadEndTime = System.currentTimeMillis() + "";
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                Log.i("video_ad", url);
                // A non-http link only counts as a deep link in interactive mode 1; returning true
                // stops the WebView from loading it itself.
                if (UrlUtils.isNotHttpUrl(url) && adData.getInteractive() == 1) {
                    // The handling is posted to the view's queue instead of running inside the
                    // WebView callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            toDeepLink(url);
                        }
                    });
                    return true;
                } else if (UrlUtils.isApkUrl(url)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            toClick();
                        }
                    });
                    return true;
                }
                // Any other URL is loaded by the WebView as normal.
                return false;
            }
        });
        // Page scripts reach this as natAc.click(); JavascriptInterface methods run on a WebView
        // thread, so the work is posted to the UI thread.
        webView.addJavascriptInterface(new FlowBridge() {
            @JavascriptInterface
            @Override
            public void click() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        toClick();
                    }
                });
            }
        }, "natAc");


        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);// 关闭网页缩放
        webSettings.setDisplayZoomControls(false);// 隐藏网页缩放
        // Cached copies are used even when expired, and the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置 缓存模式
        webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        //本地化字符集
        webSettings.setDefaultTextEncodingName("utf-8");
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        // Returning false lets the WebView still receive every touch; this listener only records
        // it.
        webView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getAction() is compared whole, so secondary-pointer downs and ups in multi-touch
                // don't replace the recorded events.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downEvent = new ClickEvent();
                    downEvent.setX(motionEvent.getX() + "");
                    downEvent.setY(motionEvent.getY() + "");
                    downEvent.setRawX(motionEvent.getRawX() + "");
                    downEvent.setRawY(motionEvent.getRawY() + "");
                    downEvent.setWidth(view.getWidth() + "");
                    downEvent.setHeight(view.getHeight() + "");
                    downEvent.setTime(System.currentTimeMillis() + "");
                    downEvent.setVideoTime(currentTime);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    upEvent = new ClickEvent();
                    upEvent.setX(motionEvent.getX() + "");
                    upEvent.setY(motionEvent.getY() + "");
                    upEvent.setRawX(motionEvent.getRawX() + "");
                    upEvent.setRawY(motionEvent.getRawY() + "");
                    upEvent.setWidth(view.getWidth() + "");
                    upEvent.setHeight(view.getHeight() + "");
                    upEvent.setTime(System.currentTimeMillis() + "");
                    upEvent.setVideoTime(currentTime);
                }
                return false;
            }
        });
    }


    /**
     * Uses the landing page as the download URL and passes the ad's five download and install
     * tracking lists to ApkLinkView, built on the application context.
     */
    private void downLoad() {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(adData.getLoadingPage());
        info.setBeforeList(adData.getDownloadStartUrls());
        info.setPendingList(adData.getDownloadCancelUrls());
        info.setInstallList(adData.getDownloadEndUrls());
        info.setFinishList(adData.getInstallStartUrls());
        info.setScanList(adData.getInstallEndUrls());
        new ApkLinkView(getContext().getApplicationContext()).load(info);
    }

    /**
     * Click URLs are pinged before acting; mode 1 opens the landing page, mode 2 downloads, and
     * any other value (for example 0) tries the deep link, which itself falls back to the landing
     * page.
     */
    private void toClick() {
        reportTracking(adData.getClickUrls());
        switch (adData.getInteractive()) {
            case 1:
                openWeb(adData.getLoadingPage());
                break;
            case 2:
                downLoad();
                break;
            default:
                toDeepLink(adData.getDeepLink());
                break;
        }
    }

    private void toDeepLink(String deeplinkUrl) {
        // The target is launched only if it is non-empty, not http and resolvable; for example an
        // https deep link, or one no installed app handles, falls through to the landing page and
        // the fail URLs.
        if (!TextUtils.isEmpty(deeplinkUrl) && UrlUtils.isNotHttpUrl(deeplinkUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
            if (UrlUtils.isIntentResolvable(getContext(), intent)) {
                // NEW_TASK is needed because the view's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                reportTracking(adData.getDeepLinkSucceedUrls());
                return;
            }
        }
        openWeb(adData.getLoadingPage());
        reportTracking(adData.getDeepLinkFailUrls());

    }

    /**
     * Opens AdWebActivity with the URL under the "loading_page" extra.
     */
    private void openWeb(String url) {
        getContext().startActivity(new Intent(getContext(), AdWebActivity.class)
                .putExtra("loading_page", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    private void reportTracking(ArrayList<String> urls) {
        sendTrackingUrls(urls);
    }

    /**
     * For example "c?x=__AZMX__&w=__AMSW__" with a down at x 12.5 in a 720-wide view becomes
     * "c?x=12.5&w=720"; replaceAll reads each placeholder as a regex, which here matches the
     * literal text.
     */
    private void sendTrackingUrls(ArrayList<String> urls) {
        ArrayList<String> newUrls = new ArrayList<>();
        if (!urls.isEmpty()) {
            for (String url : urls) {
                if (downEvent != null) {
                    Log.i("adFlow", downEvent.toString());
                    url = url.replaceAll("__AZMX__", downEvent.getX())
                            .replaceAll("__AZMY__", downEvent.getY())
                            .replaceAll("__DSMX__", downEvent.getRawX())
                            .replaceAll("__DSMY__", downEvent.getRawY())
                            .replaceAll("__AZMTS__", downEvent.getTime());
                }
                if (upEvent != null) {
                    Log.i("adFlow", upEvent.toString());
                    url = url.replaceAll("__AZCX__", upEvent.getX())
                            .replaceAll("__AZCY__", upEvent.getY())
                            .replaceAll("__DSCX__", upEvent.getRawX())
                            .replaceAll("__DSCY__", upEvent.getRawY())
                            .replaceAll("__AZCTS__", upEvent.getTime());
                }
                // The size is read when the ping is built, so a view not laid out yet reports 0
                // for __AMSW__ and __AMSH__.
                Log.i("video", new StringBuilder("webEndView width= ").append(webFlowView.getWidth()).append("webEndView height=").append(webFlowView.getHeight()).append("currentTime").append(currentTime).toString());
                newUrls.add(url.replaceAll("__AMSW__", webFlowView.getWidth() + "")
                        .replaceAll("__AMSH__", webFlowView.getHeight() + "")
                        .replaceAll("__VD__", currentTime)
                        .replaceAll("__STS__", startLoadTime)
                        .replaceAll("__ETS__", loadEndTime)
                );

            }
        }
        // pingAll is reached even for an empty list.
        UrlPinger.pingAll(newUrls);
    }

}
