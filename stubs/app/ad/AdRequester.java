/*
 * Stand-in for the own ad engine's request service (the SDK behind AdvDebug; neither it nor its ad
 * server is in the tree or on Maven Central). It hands the engine one ad per request, on the main
 * thread, so the engine's own code (FlowAdView, VideoActivity, the click and download paths) runs:
 * an HTML creative that calls natAc.click() when tapped, for the reward slot also a video creative
 * with an HTML end card, and one tracking URL per event, each carrying all macros.
 * System properties:
 *   ad.trackBase    base of the tracking, landing and download URLs (default http://track.ad.example,
 *                   a placeholder host that is never contacted in tests);
 *   ad.failType     if set, every request fails with this error type instead (1 = the caller falls
 *                   back to CSJ, others to GDT);
 *   ad.interactive  the click action (1 landing page, 2 APK download, other deep link; default 1).
 */
package app.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import app.ad.data.AdData;
import app.ad.device.AdLoadCallback;
import app.ad.reward.RewardVideoLauncher;

public final class AdRequester {
    public static final String MACROS = "dx=__AZMX__&dy=__AZMY__&drx=__DSMX__&dry=__DSMY__&dts=__AZMTS__"
            + "&ux=__AZCX__&uy=__AZCY__&urx=__DSCX__&ury=__DSCY__&uts=__AZCTS__"
            + "&w=__AMSW__&h=__AMSH__&vd=__VD__&sts=__STS__&ets=__ETS__&ts=__TS__";

    private AdRequester() {
    }

    public static void requestAd(Context context, final AdLoadCallback callback, final String slotId) {
        final Integer failType = Integer.getInteger("ad.failType");
        final AdData ad = failType == null ? buildAd(slotId) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                Log.i("AdStandIn", "own engine slot " + slotId + ": error type " + failType);
                callback.onAdFailed(failType);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public static AdData buildAd(String slotId) {
        String base = System.getProperty("ad.trackBase", "http://track.ad.example");
        AdData ad = new AdData();
        ad.setInteractive(Integer.getInteger("ad.interactive", 1));
        ad.setHtmlCode("<html><body style=\"margin:0\"><div id=\"ad\" onclick=\"natAc.click()\""
                + " style=\"height:160px;background:#fff3d6;text-align:center;line-height:160px\">"
                + "Ad " + slotId + "</div></body></html>");
        ad.setLoadingPage(ad.getInteractive() == 2 ? base + "/app/demo.apk?slot=" + slotId : base + "/landing?slot=" + slotId);
        ad.setDeepLink("adapp://open?slot=" + slotId);
        ad.setShowUrls(track(base, "show", slotId));
        ad.setClickUrls(track(base, "click", slotId));
        ad.setCloseUrls(track(base, "close", slotId));
        ad.setDeepLinkSucceedUrls(track(base, "deeplink_ok", slotId));
        ad.setDeepLinkFailUrls(track(base, "deeplink_fail", slotId));
        ad.setDownloadStartUrls(track(base, "download_start", slotId));
        ad.setDownloadCancelUrls(track(base, "download_cancel", slotId));
        ad.setDownloadEndUrls(track(base, "download_end", slotId));
        ad.setInstallStartUrls(track(base, "install_start", slotId));
        ad.setInstallEndUrls(track(base, "install_end", slotId));
        if (RewardVideoLauncher.SLOT_ID.equals(slotId)) {
            ad.setVideoUrl(base + "/video/demo.mp4");
            ad.setVideoButtonText("了解更多");
            ad.setVideoLoadedUrls(track(base, "video_loaded", slotId));
            ad.setVideoProgress0Urls(track(base, "video_0", slotId));
            ad.setVideoProgress25Urls(track(base, "video_25", slotId));
            ad.setVideoProgress50Urls(track(base, "video_50", slotId));
            ad.setVideoProgress75Urls(track(base, "video_75", slotId));
            ad.setVideoProgress100Urls(track(base, "video_100", slotId));
            ad.setVideoMuteUrls(track(base, "video_mute", slotId));
            ad.setVideoUnmuteUrls(track(base, "video_unmute", slotId));
        }
        return ad;
    }

    private static ArrayList<String> track(String base, String event, String slotId) {
        return new ArrayList<>(Arrays.asList(base + "/track/" + event + "?slot=" + slotId + "&" + MACROS));
    }
}
