/*
 * Plays a video ad full-screen in portrait, then shows an end page, and reports tracking URLs for
 * what the user does. onCreate builds two stacked WebViews and a hidden close button, reads the
 * AdData extra, wires both WebViews to a "natAc" JavaScript bridge and loads the player page and
 * the ad's HTML. Five seconds later the close button appears and the video WebView is destroyed,
 * which uncovers the end page. Clicks route through handleEndAction or shouldOverrideUrlLoading to
 * a web page, a download or a deep link. Each outcome pings its URL list, with click and size
 * macros filled in from the latest touch.
 */
package com.callenia.plugin.ad.ed.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.plugin.ad.ed.client.VideoBridgeImpl;

import app.common2.AppInfoKt;
import app.download.DownloadInfo;
import app.download.ApkLinkView;
import app.ad.data.AdData;
import app.ad.data.ClickEvent;
import app.ad.net.RewardListenerHolder;
import app.ad.net.UrlPinger;
import app.ad.net.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Back does nothing here. The activity ends through the close button, or through finishWithError
 * when there is no ad; each path notifies the RewardListenerHolder listener at most once.
 */
public class VideoActivity extends Activity {
    /**
     * Player page. It is added after endWebView, so it sits on top until showCloseButton hides and
     * destroys it.
     */
    public WebView videoWebView;
    /**
     * Shows the ad's own HTML under the player. Its size fills the __AMSW__ and __AMSH__ macros.
     */
    public WebView endWebView;
    /**
     * Read from the "data" extra in readAdFromIntent. The later methods dereference it without
     * null checks, so they rely on that read having succeeded.
     */
    public AdData adInfo;
    /**
     * Hidden (GONE) until showCloseButton makes it visible and gives it its click handler.
     */
    public ImageView closeButton;
    public FrameLayout rootLayout;
    /**
     * Latest touch-down on either WebView, replaced on every new gesture. It stays null until the
     * first touch, and while null, sendTrackingUrls leaves the down macros unreplaced.
     */
    public ClickEvent downEvent;
    /**
     * Latest touch-up, with the same lifetime as downEvent. It feeds the __AZCX__ … __AZCTS__
     * macros.
     */
    public ClickEvent upEvent;
    /**
     * Filled into the __VD__, __STS__ and __ETS__ macros and stamped on each ClickEvent. They are
     * public strings that start at "0", and no code in this class changes them.
     */
    public String currentTime = "0";
    public String startTime = "0";
    public String endTime = "0";

    // Player page; video_url_place, button_down_place and down_text_place are filled in before loading
    public String htmlTemplate = "<!Doctype html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <meta charset=\"utf-8\">\n" +
            "    <meta id=\"viewport\" name=\"viewport\"\n" +
            "          content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">\n" +
            "    <meta name=\"msapplication-tap-highlight\" content=\"no\">\n" +
            "    <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
            "    <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
            "    <style>\n" +
            "      * {\n" +
            "            margin: 0px;\n" +
            "            padding: 0px;\n" +
            "        }\n\n" +
            "        html,\n" +
            "        body {\n" +
            "            height: 100%;\n" +
            "            width: 100%;\n" +
            "            background-color: #000000;\n" +
            "        }\n\n" +
            "        .index {\n" +
            "            height: 100%;\n" +
            "            position: relative;\n" +
            "            width: 100%;\n" +
            "        }\n\n" +
            "        #video {\n" +
            "            display: block;\n" +
            "            min-height: 100%;\n" +
            "            width: 100%;\n" +
            "            position: absolute;\n" +
            "            top: 50%;\n" +
            "            left: 50%;\n" +
            "            transform: translate(-50%, -50%);\n" +
            "        }\n" +
            "         .contain {\n" +
            "            width: 100%;\n" +
            "            height: 100%;\n" +
            "            position: relative;\n" +
            "            overflow: hidden;\n" +
            "        }\n" +
            "        #loading{\n" +
            "            width:50px;\n" +
            "            height:50px;\n" +
            "            position: absolute;\n" +
            "            top: 50%;\n" +
            "            left: 50%;\n" +
            "            margin-left: -25px;\n" +
            "            margin-top: -25px;\n" +
            "            -webkit-animation:loadAnim .8s linear infinite;\n" +
            "            background-repeat:no-repeat;\n" +
            "            background-size:100%;\n" +
            "            background-image:url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAEmElEQVR4Xu2bS+jmUxjHP9+yoKTcmRUxFgYLqZlyLzLKjAUWLkuGYsEUCWUmpsSCxYiZsXOZIoVRZhqlDEWDBcbCpaxcymWjWKivTn5/Xq/z+51+XgbfPgPfv7hdvUGkAU9AkoJ/IcxbKtQ=')\n" +
            "        }\n" +
            "        #time{\n" +
            "            position: absolute;\n" +
            "            border: 1px solid #ffffff;\n" +
            "            border-radius: 50%;\n" +
            "            color: #fff;\n" +
            "            font-size:12px;\n" +
            "            text-align: center;\n" +
            "            line-height: 25px;\n" +
            "            width: 25px;\n" +
            "            height: 25px;\n" +
            "            top: 20px;\n" +
            "            left: 20px;\n" +
            "            background-color: rgba(255,255,255,.3);\n" +
            "        }\n" +
            "        #voice-open{\n" +
            "            position: absolute;\n" +
            "            border: 1px solid #ffffff;\n" +
            "            border-radius: 50%;\n" +
            "            color: #fff;\n" +
            "            font-size:12px;\n" +
            "            text-align: center;\n" +
            "            line-height: 25px;\n" +
            "            width: 25px;\n" +
            "            height: 25px;\n" +
            "            top: 20px;\n" +
            "            left: 55px;\n" +
            "            background-repeat:no-repeat;\n" +
            "            background-size:100%;\n" +
            "            background-image:url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAMAAABg3Am1AAAAn1BMVEX///8AAAD////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////F5ba6AAAANHRSTlNNAElzXd77RjYcBwNxoMrGrFHvVdqLU0M+LCYfGBGka+K7mPfqv7WRjnpP1dHDgoBmWeWuIFVX6AAAAaBJREFUSMeU0deWgjAUheFtRFoUpSjSxDb2MuW8/7ONZYWSKCz/S+BLTgI6cjyNzJABLDSjlCuvJWBbJkMlZlp2A+AxgxKL+TuQGHiZkbwE9hRvm9oqyAw0ZGQysBgaY1YdWGjNqoKMtQOWlcA2gPYMuwBTqE2244N8VwIkUOs6pOeQSp6AqwP5W490vasMxR8ghlx+1uk4VwHiO7CZPP3SI2+Q90gFzO5A+QX9IVGwx48Al0UFWjdg1pffrWk10gBNgC2td8V9mR1wVlveITpegQrwz6Rfipk4Ujz77t9aerflfZSgu/ThbijQhEgR4ZlDj3pjoASuQ5sD3BMNBIggjjCkIJjTSUMV4Lq6f7vXf8VzE2EBZpMRLVAHGOheDm1OYuMQrAADjOjLlYDfu3/rFDMxoBlgQzPgr9z6Y/DxSG2H/q+0jG0AAIEQ2JivnOELo4l2mrj/bNbYkBvhHzjI6FuONm9tcVPfaoUbR4Uz1lhZPmtg83l7T7W3D1CVAOGIUghgzFCQUVRiGFPc00LhlcVLkdcuL3Y+Hfg4wfPnAYOjNFQYsHVuAAAAAElFTkSuQmCC');\n" +
            "        }\n" +
            "        #download{\n" +
            "            height: 35px;\n" +
            "            border-radius: 15px;\n" +
            "            display: button_down_place;\n" +
            "            color:#fff;\n" +
            "            position: absolute;\n" +
            "            background-color: #33b5e5;\n" +
            "            left: 20px;\n" +
            "            right: 20px;\n" +
            "            bottom: 20px;\n" +
            "            line-height: 35px;\n" +
            "            text-align: center;\n\n" +
            "        }\n" +
            "        #voice-close{\n" +
            "            display: none;\n" +
            "            position: absolute;\n" +
            "            border: 1px solid #ffffff;\n" +
            "            border-radius: 50%;\n" +
            "            color: #fff;\n" +
            "            font-size:12px;\n" +
            "            text-align: center;\n" +
            "            line-height: 25px;\n" +
            "            width: 25px;\n" +
            "            height: 25px;\n" +
            "            top: 20px;\n" +
            "            left: 55px;\n " +
            "            background-repeat:no-repeat;\n" +
            "            background-size:100%;\n" +
            "            background-image:url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAMAAABg3Am1AAAAjVBMVEX///8AAAD///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////+zn8L0AAAALnRSTlNNAHLeSh1cRjYHA/lUxO6R0sito2tRSEM+LCYYEeGBv5yLZWHz6de0qnlQl3RvMn/SqgAAAadJREFUSMeVlumWgjAMha/SCrRYcVwRYdyXccz7P94wgCL7yf1DT9uvTUKbFIOqVBg4qyWwXDlBqGrDFcCVjsCHhCPdDkBtBGoSG9UGSBuNsmUj4K7RqrVbB7Y2OmRvq4AU6JSQZUCiV/IT2Ip+QGwLwC3s7/LDfQMN8fEm+59arFKg2YHhlPS87kYGKLu+vCHSv3WjVApsqv3zMZEf0RA1bf4BV1SW3xk67eZWEyDcAaoePJPlrTtGjQBkAjhl68+kbyO0Ac4ASpSDQ5cYaAWEQpi1DsNED0P6y0MBLI7vrfNviCBrTCmVtQcKYHGNnkg1i/L9AuQujMm6ROQf8QlgoqP0b+zIykccrF7AzPuib5SBhDAxcNP+Ie9fYfkGkACLCoCHPt1nZL3mp9M7AUxOZ+1/HKteAD7RBIX6TPKu2jfnuJje4/Timti/P5k7Xk53h9W7pl2xMa89nO4fd6NpukSsTe530H00duNRNryf5oENew5fdq+LhlDc482+QOwryk0C7DTDTWTcVMlOxtx0zy0o/JLFL4r8sssv7PynA/9xwn7+/AFhzyv9RbFU1QAAAABJRU5ErkJggg==');\n" +
            "        }\n\n" +
            "        @-webkit-keyframes loadAnim{\n\n" +
            "\t\t0%{-webkit-transform:rotate(0deg);}\n\n" +
            "\t\t25%{-webkit-transform:rotate(90deg);}\n\n" +
            "\t\t50%{-webkit-transform:rotate(180deg);}\n\n" +
            "\t\t75%{-webkit-transform:rotate(270deg);}\n\n" +
            "\t\t100%{-webkit-transform:rotate(360deg);}\n\n" +
            "\t}\n\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "<div class=\"index\">\n" +
            "    <div class=\"contain\">\n" +
            "        <video id=\"video\" autoplay=\"autoplay\">\n" +
            "            <source src=\"video_url_place\"\n" +
            "                    type='video/mp4; codecs=\"avc1.42E01E, mp4a.40.2\"'>\n" +
            "        </video>\n" +
            "        <script type=\"text/javascript\">\n" +
            "              var video = document.getElementById('video');\n" +
            "               video.addEventListener('loadstart', function(e) {\n" +
            "                 natAc.loadStart();\n" +
            "            });\n" +
            "               video.addEventListener('play', function(e) {\n" +
            "                document.getElementById(\"loading\").style.display='none'\n" +
            "                natAc.playStart();\n" +
            "            });\n\n" +
            "               video.addEventListener('canplay', function(e) {\n" +
            "                natAc.canplay();\n" +
            "            });\n" +
            "                video.addEventListener('ended', function(e) {\n" +
            "                natAc.ended();\n" +
            "            });\n" +
            "                video.addEventListener('error', function(e) {\n" +
            "                natAc.error();\n" +
            "            });\n\n" +
            "               video.addEventListener(\"timeupdate\",function(){\n" +
            "                var text =parseInt(video.duration - video.currentTime);\n" +
            "                document.getElementById(\"time\").innerHTML =  text+\"\"\n" +
            "                natAc.playTime(video.duration,video.currentTime);\n\n" +
            "            },false);\n\n\n\n" +
            "        </script>\n" +
            "        <div id=\"loading\"></div>\n" +
            "        <div id=\"time\">\n" +
            "        </div>\n" +
            "        <div id=\"voice-open\" onclick=\"voiceClose()\">\n" +
            "        </div>\n" +
            "          <div id=\"voice-close\"  onclick=\"voiceOpen()\">\n" +
            "        </div>\n" +
            "        <div id=\"download\" onclick=\"download()\"> down_text_place </div>\n" +
            "    </div>\n" +
            "</div>\n\n" +
            "</body>\n" +
            "<script>\n" +
            "    function voiceClose(){\n" +
            "        document.getElementById(\"voice-open\").style.display='none';\n" +
            "        document.getElementById(\"voice-close\").style.display='block';\n" +
            "        video.muted=true;\n" +
            "        natAc.muted();\n\n" +
            "    }\n" +
            "    function voiceOpen(){\n" +
            "        document.getElementById(\"voice-open\").style.display='block';\n" +
            "        document.getElementById(\"voice-close\").style.display='none';\n" +
            "        video.muted=false;\n" +
            "        natAc.unmuted();\n" +
            "    }\n" +
            "    function download(){\n" +
            "        natAc.click();\n" +
            "    }\n" +
            "</script>\n" +
            "</html>";

    /**
     * Kept in a field so cancelCloseTimer can remove the exact instance that was posted. A fresh
     * method reference would not match, and the pending call would not be removed.
     */
    public Runnable showCloseRunnable = this::showCloseButton;

    /**
     * Posts through videoWebView's handler, so the close button appears on the UI thread 5000 ms
     * after onCreate unless cancelCloseTimer removes it first.
     */
    private void scheduleCloseButton() {
        videoWebView.postDelayed(showCloseRunnable, 5000);
    }

    /**
     * Used for interactive type 2. It packs the URL and the five ad URL lists into a DownloadInfo
     * and hands it to a new ApkLinkView built on the application context, not the activity, so the
     * work is not tied to this activity instance.
     */
    private void reportAdEvent(String url) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setBeforeList(adInfo.getDownloadStartUrls());
        downloadInfo.setPendingList(adInfo.getDownloadCancelUrls());
        downloadInfo.setInstallList(adInfo.getDownloadEndUrls());
        downloadInfo.setFinishList(adInfo.getInstallStartUrls());
        downloadInfo.setScanList(adInfo.getInstallEndUrls());
        ApkLinkView fileLoader = new ApkLinkView(getApplicationContext());
        fileLoader.load(downloadInfo);
    }

    /**
     * adInfo must be read before configureWebView, because each bridge and URL handler captures or
     * reads it. With no extra, the activity reports onAdError and finishes, and no page is loaded.
     */
    private void readAdFromIntent() {
        adInfo = (AdData) getIntent().getSerializableExtra("data");
        if (adInfo == null) {
            finishWithError();
            return;
        } else {
            configureWebView(videoWebView);
            configureWebView(endWebView);
            loadHtmlContent();
        }


    }

    /**
     * Must run after rootLayout exists and before readAdFromIntent, which configures these
     * WebViews. Children added later draw on top, so the stack from bottom to top is endWebView,
     * videoWebView, closeButton.
     */
    private void setupViews() {
        videoWebView = new WebView(this);
        endWebView = new WebView(this);
        rootLayout.addView(endWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(videoWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        closeButton = new ImageView(this);
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.setIntrinsicHeight(AppInfoKt.dpToPx(35));
        background.setIntrinsicWidth(AppInfoKt.dpToPx(35));
        // Alpha 0x99 of 0xFF, about 60 percent, so the black circle behind the icon is partly
        // see-through.
        background.getPaint().setColor(Color.parseColor("#99000000"));
        closeButton.setBackground(background);

        String base64Icon = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAB1ElEQVRYR+2WsS5FQRCG/7/TqJSeACWFkndwKahEaDQKjca9Go1CQ4KIRGg0GoWKm2g0GgmFRkMhEo1CIpKRSfbIydo9s3tuQXG3Pbv7fWd2ZnaJPx78Yz66Av8vAiIyBmAUQA+AE5L3neSJiEwDmAOwT/LI3+tXBERkzy3QuXcAJutKiEgTwKqDvgMYIPlclggJlBfVlvDgBbOP5JslMKihBzBUmpgViQh8jWQRjZ+tg0koIrUlIvB1kiuhXIpWQR2JCHyD5HIskSvLMEciAt8kuVRVRWYfSJEQET1bTd7y2CK5aJWwKaAbVEkAaATguyQXLLh+TxIwJMrVolMPSM6mwLMEKiTKrGOSM6nwbAFDQtv2VA68roDfKQvml2vbpzkSyTng/j4GL5gfTuIsVSJZIFLnLQATXtvWS0cvsPMUiSSBGJxkM1KieuE0SF5YEqZAFbzYPCLx4iSuanfCFLgh8eQkrrPvghy4IfHoJG5CErHrOJTtLT1z60wjx/HgJG799aEX0TyAHW9iEtyIxA3JkRSBSwD6MC1GFtyQGCfZLkuEIqC9fBtAL4BacE/iEMAwgDbJcTMCruP1A/gk+Wqdecp3fer7f16sM/tACqCTOV2Bb0r94CGtyNEiAAAAAElFTkSuQmCC";
        // Flag 0 is Base64.DEFAULT. If decoding yields no image, decodeByteArray returns null, and
        // the button shows only its oval background.
        byte[] decodedString = Base64.decode(base64Icon, 0);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        closeButton.setImageBitmap(decodedByte);
        int padding = AppInfoKt.dpToPx(8);
        closeButton.setPadding(padding, padding, padding, padding);

        // The button's layout size comes from the drawable's 35 dp intrinsic size, so the 8 dp
        // padding leaves the icon 19 dp across inside the circle.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(background.getIntrinsicWidth(), background.getIntrinsicHeight());
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.topMargin = AppInfoKt.dpToPx(20);
        layoutParams.rightMargin = AppInfoKt.dpToPx(20);
        rootLayout.addView(closeButton, layoutParams);
        closeButton.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Without this, the template's autoplay attribute would wait for a user gesture before
        // playback.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new VideoBridgeImpl(this, adInfo), "natAc");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // A new ARGB_8888 bitmap starts fully transparent, so the video shows no default
                // poster image before playback.
                Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                return bitmap;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If the URL is non-HTTP and interactive is 1, it goes straight to openDeepLink.
                // Otherwise, a URL that is non-HTTP or an APK link triggers handleEndAction, which
                // pings the click URLs and follows the ad's interactive type. Returning true stops
                // the WebView from loading the URL itself. Plain HTTP pages return false and load
                // in place.
                Log.i("video_ad", url);
                if (UrlUtils.isNotHttpUrl(url) && adInfo.getInteractive() == 1) {
                    openDeepLink(url);
                    return true;
                } else if (UrlUtils.isNotHttpUrl(url) || UrlUtils.isApkUrl(url)) {
                    // Posted to the UI thread because handleEndAction starts activities and reads
                    // view sizes.
                    runOnUiThread(VideoActivity.this::handleEndAction);
                    return true;
                }
                return false;
            }
        });
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Uses cached resources even when they are stale, and falls back to the network only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Remember touch down/up positions for the click macros in tracking URLs
        webView.setOnTouchListener((view, event) -> {
            // Only DOWN and UP are recorded; MOVE and CANCEL are ignored. Coordinates become
            // strings such as "120.0" from float concatenation. getX is relative to the WebView,
            // and getRawX is relative to the screen.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downEvent = new ClickEvent();
                downEvent.setX(event.getX() + "");
                downEvent.setY(event.getY() + "");
                downEvent.setRawX(event.getRawX() + "");
                downEvent.setRawY(event.getRawY() + "");

                downEvent.setWidth(view.getWidth() + "");
                downEvent.setHeight(view.getHeight() + "");
                // The time is wall-clock milliseconds; it fills __AZMTS__ here and __AZCTS__ for
                // the up event.
                downEvent.setTime(System.currentTimeMillis() + "");
                downEvent.setVideoTime(currentTime);

                Log.i("video", "downEvent=" + downEvent.toString());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upEvent = new ClickEvent();
                upEvent.setX(event.getX() + "");
                upEvent.setY(event.getY() + "");
                upEvent.setRawX(event.getRawX() + "");
                upEvent.setRawY(event.getRawY() + "");

                upEvent.setWidth(view.getWidth() + "");
                upEvent.setHeight(view.getHeight() + "");
                upEvent.setTime(System.currentTimeMillis() + "");
                upEvent.setVideoTime(currentTime);
                Log.i("video", "upEvent=" + upEvent.toString());
            }
            // Returning false leaves the touch to the WebView, so page clicks still work while the
            // positions are recorded.
            return false;
        });
    }

    /**
     * The page URL goes to AdWebActivity in the "loading_page" extra. This is the fallback target
     * for both the web and deep-link paths.
     */
    private void openAdWebPage(String pageUrl) {
        startActivity(new Intent(this, AdWebActivity.class).putExtra("loading_page", pageUrl));
    }

    private void loadHtmlContent() {
        // Each placeholder is a plain text replace. The video URL and button text are
        // HTML-encoded, so quotes or '<' cannot break the src attribute or the markup; an '&'
        // becomes '&amp;', which the parser turns back into '&'.
        String html = htmlTemplate.replace("video_url_place", TextUtils.htmlEncode(adInfo.getVideoUrl()));
        // An empty or null button text sets the download div to display:none. The literal
        // down_text_place then stays inside the hidden div. A text such as "Install" sets
        // display:block and puts "Install" in the div.
        if (TextUtils.isEmpty(adInfo.getVideoButtonText())) {
            html = html.replace("button_down_place", "none");
        } else {
            html = html.replace("button_down_place", "block").replace("down_text_place", TextUtils.htmlEncode(adInfo.getVideoButtonText()));
        }
        // Both pages use about:blank as their base URL, so relative links in either page have no
        // real origin to resolve against.
        videoWebView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        endWebView.loadDataWithBaseURL("about:blank", adInfo.getHtmlCode(), "text/html", "utf-8", null);
    }

    /**
     * Fills the macros in each URL, then passes the whole list to UrlPinger.pingAll. An empty list
     * still reaches pingAll, as an empty list.
     */
    private void sendTrackingUrls(ArrayList<String> trackingUrls) {
        ArrayList<String> processedUrls = new ArrayList<>();
        if (!trackingUrls.isEmpty()) {
            for (String value : trackingUrls) {
                if (downEvent != null) {
                    // replaceAll treats each macro as a regex and each value as a replacement
                    // string. The values come from numbers and timestamps, so they hold no '$' or
                    // '\'. Traced: with downEvent x "120.0" and endWebView 1080 wide,
                    // "x=__AZMX__&w=__AMSW__" becomes "x=120.0&w=1080".
                    value = value.replaceAll("__AZMX__", downEvent.getX())
                            .replaceAll("__AZMY__", downEvent.getY())
                            .replaceAll("__DSMX__", downEvent.getRawX())
                            .replaceAll("__DSMY__", downEvent.getRawY())
                            .replaceAll("__AZMTS__", downEvent.getTime());
                }

                if (upEvent != null) {
                    value = value.replaceAll("__AZCX__", upEvent.getX())
                            .replaceAll("__AZCY__", upEvent.getY())
                            .replaceAll("__DSCX__", upEvent.getRawX())
                            .replaceAll("__DSCY__", upEvent.getRawY())
                            .replaceAll("__AZCTS__", upEvent.getTime());
                }
                Log.i("video", "webEndView width= " + endWebView.getWidth() + "" + "webEndView height=" + endWebView.getHeight() + "currentTime" + currentTime);
                // The width and height are endWebView's current pixel size. They read 0 if the
                // view has not been laid out yet.
                value = value.replaceAll("__AMSW__", endWebView.getWidth() + "")
                        .replaceAll("__AMSH__", endWebView.getHeight() + "")
                        .replaceAll("__VD__", currentTime)
                        .replaceAll("__STS__", startTime)
                        .replaceAll("__ETS__", endTime);
                processedUrls.add(value);
            }
        }
        UrlPinger.pingAll(processedUrls);
    }

    /**
     * The deep link opens only if the URL is non-empty, non-HTTP and some app can handle the VIEW
     * intent. In that case the success URLs are pinged. Any other case, including a null URL,
     * opens the loading page in AdWebActivity and pings the fail URLs.
     */
    private void openDeepLink(String url) {
        if (!TextUtils.isEmpty(url) && UrlUtils.isNotHttpUrl(url)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (UrlUtils.isIntentResolvable(this, intent)) {
                // NEW_TASK makes the target app start in its own task rather than on top of this
                // ad activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                reportTracking(adInfo.getDeepLinkSucceedUrls());
                return;
            }
        }
        openAdWebPage(adInfo.getLoadingPage());
        reportTracking(adInfo.getDeepLinkFailUrls());
    }

    /**
     * Public so other code can stop the pending close-button reveal. Removing a callback that
     * already ran has no effect.
     */
    public void cancelCloseTimer() {
        videoWebView.removeCallbacks(showCloseRunnable);
    }

    public void finishWithError() {
        // The listener is cleared after onAdError so a later path cannot call it again.
        if (RewardListenerHolder.getInstance().getListener() != null) {
            RewardListenerHolder.getInstance().getListener().onAdError();
            RewardListenerHolder.getInstance().clearListener();
        }
        finish();
    }

    /**
     * The click handler is set here rather than in setupViews, so a tap only counts once the
     * button is shown. A tap pings the close URLs, grants the reward once, clears the listener,
     * and finishes.
     */
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(v -> {
            reportTracking(adInfo.getCloseUrls());
            if (RewardListenerHolder.getInstance().getListener() != null) {
                RewardListenerHolder.getInstance().getListener().onReward();
                RewardListenerHolder.getInstance().clearListener();
            }
            finish();
        });
        // Hiding and destroying the player stops the video and uncovers endWebView, which is the
        // end page the user sees beside the close button.
        videoWebView.setVisibility(View.GONE);
        videoWebView.destroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, or the framework
        // throws. The full-screen flags and portrait lock are also set before the view tree is
        // built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        setupViews();
        readAdFromIntent();
        scheduleCloseButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both WebViews are destroyed on exit. videoWebView may already have been destroyed by
        // showCloseButton.
        videoWebView.destroy();
        endWebView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        endWebView.onPause();
        // pauseTimers is process-wide; it pauses JavaScript timers in every WebView, not just this
        // one. onPause stops each WebView's own activity, such as media.
        endWebView.pauseTimers();
        videoWebView.onPause();
        videoWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers are resumed before each WebView's onResume, the reverse of the order used in
        // onPause.
        endWebView.resumeTimers();
        videoWebView.resumeTimers();
        endWebView.onResume();
        videoWebView.onResume();
    }

    /**
     * Posts to the UI thread, so callers on any thread can report. sendTrackingUrls reads
     * endWebView's size and the current touch events there.
     */
    public void reportTracking(ArrayList<String> trackingUrls) {
        runOnUiThread(() -> sendTrackingUrls(trackingUrls));
    }

    /**
     * Copies into an ArrayList and hands it to the overload above. Passing null would throw.
     */
    public void reportTracking(List<String> trackingUrls) {
        reportTracking(new ArrayList<>(trackingUrls));
    }

    /**
     * The click URLs are pinged first, using the current touch macros, before branching. Type 1
     * opens the loading page, type 2 starts the download flow with the loading-page URL, and any
     * other value tries the ad's deep link, which falls back to the loading page.
     */
    public void handleEndAction() {
        reportTracking(adInfo.getClickUrls());
        switch (adInfo.getInteractive()) {
            case 1:
                openAdWebPage(adInfo.getLoadingPage());
                break;
            case 2:
                reportAdEvent(adInfo.getLoadingPage());
                break;
            default:
                openDeepLink(adInfo.getDeepLink());
                break;
        }
    }
}
