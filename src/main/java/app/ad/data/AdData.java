/*
 * Holds one ad's creative, landing targets and tracking URL lists as a Serializable bean. Every
 * setter turns null into an empty value, and each field starts empty. As a result, the getters
 * return "" or an empty list rather than null, whether or not the object was ever filled in. The
 * setters keep a given list as is and the getters return it, so lists are shared with callers, not
 * copied.
 */
package app.ad.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad as the own ad engine hands it over (AdRequester -> AdLoadCallback), shown by FlowAdView
 * (HTML creative) or VideoActivity (video creative, passed as the Serializable extra "data").
 * interactive: 1 opens loadingPage in AdWebActivity, 2 downloads the APK at loadingPage, anything
 * else opens deepLink (falling back to loadingPage). The lists are tracking URLs, pinged with their
 * macros filled; they are never null.
 */
public class AdData implements Serializable {
    /**
     * Fixed so that Java serialization does not derive the id from the class shape. Because field
     * initializers do not run on deserialization, a field missing from the stream comes back as
     * null or 0, not as "" or an empty list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as "" and its setter keeps it non-null, as with the other four strings. Callers can
     * therefore test emptiness without a null check.
     */
    private String htmlCode = "";
    /**
     * An empty value here is what RewardVideoLauncher treats as no ad: it reports onNoAD(0)
     * instead of starting VideoActivity.
     */
    private String videoUrl = "";
    private String videoButtonText = "";
    private String loadingPage = "";
    private String deepLink = "";
    /**
     * Not normalized like the strings. Any int is stored as given, and a value that was never set
     * stays 0.
     */
    private int interactive;
    /**
     * Typed as ArrayList rather than List because ArrayList is itself Serializable. The same holds
     * for every list field below.
     */
    private ArrayList<String> showUrls = new ArrayList<>();
    private ArrayList<String> clickUrls = new ArrayList<>();
    private ArrayList<String> closeUrls = new ArrayList<>();
    private ArrayList<String> deepLinkSucceedUrls = new ArrayList<>();
    private ArrayList<String> deepLinkFailUrls = new ArrayList<>();
    private ArrayList<String> downloadStartUrls = new ArrayList<>();
    private ArrayList<String> downloadCancelUrls = new ArrayList<>();
    private ArrayList<String> downloadEndUrls = new ArrayList<>();
    private ArrayList<String> installStartUrls = new ArrayList<>();
    private ArrayList<String> installEndUrls = new ArrayList<>();
    private ArrayList<String> videoLoadedUrls = new ArrayList<>();
    private ArrayList<String> videoProgress0Urls = new ArrayList<>();
    private ArrayList<String> videoProgress25Urls = new ArrayList<>();
    private ArrayList<String> videoProgress50Urls = new ArrayList<>();
    private ArrayList<String> videoProgress75Urls = new ArrayList<>();
    private ArrayList<String> videoProgress100Urls = new ArrayList<>();
    private ArrayList<String> videoMuteUrls = new ArrayList<>();
    private ArrayList<String> videoUnmuteUrls = new ArrayList<>();

    public String getHtmlCode() {
        return htmlCode;
    }

    /**
     * For example, setHtmlCode(null) leaves getHtmlCode() returning "", not null. The other string
     * setters follow the same rule.
     */
    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode == null ? "" : htmlCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl == null ? "" : videoUrl;
    }

    public String getVideoButtonText() {
        return videoButtonText;
    }

    public void setVideoButtonText(String videoButtonText) {
        this.videoButtonText = videoButtonText == null ? "" : videoButtonText;
    }

    public String getLoadingPage() {
        return loadingPage;
    }

    public void setLoadingPage(String loadingPage) {
        this.loadingPage = loadingPage == null ? "" : loadingPage;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink == null ? "" : deepLink;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        // There is no range check, so values other than 1 and 2 are kept rather than rejected.
        this.interactive = interactive;
    }

    /**
     * Returns the stored list itself. Adding to the result changes this ad's list, and the same is
     * true of every list getter.
     */
    public ArrayList<String> getShowUrls() {
        return showUrls;
    }

    public void setShowUrls(ArrayList<String> showUrls) {
        // Null gives a new empty list. A non-null list is stored by reference, so later changes
        // the caller makes to it show up here. Each list setter does the same, and because each
        // creates its own new list, two ads never share one empty list from this path.
        this.showUrls = showUrls == null ? new ArrayList<>() : showUrls;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(ArrayList<String> clickUrls) {
        this.clickUrls = clickUrls == null ? new ArrayList<>() : clickUrls;
    }

    public ArrayList<String> getCloseUrls() {
        return closeUrls;
    }

    public void setCloseUrls(ArrayList<String> closeUrls) {
        this.closeUrls = closeUrls == null ? new ArrayList<>() : closeUrls;
    }

    public ArrayList<String> getDeepLinkSucceedUrls() {
        return deepLinkSucceedUrls;
    }

    public void setDeepLinkSucceedUrls(ArrayList<String> deepLinkSucceedUrls) {
        this.deepLinkSucceedUrls = deepLinkSucceedUrls == null ? new ArrayList<>() : deepLinkSucceedUrls;
    }

    public ArrayList<String> getDeepLinkFailUrls() {
        return deepLinkFailUrls;
    }

    public void setDeepLinkFailUrls(ArrayList<String> deepLinkFailUrls) {
        this.deepLinkFailUrls = deepLinkFailUrls == null ? new ArrayList<>() : deepLinkFailUrls;
    }

    public ArrayList<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public void setDownloadStartUrls(ArrayList<String> downloadStartUrls) {
        this.downloadStartUrls = downloadStartUrls == null ? new ArrayList<>() : downloadStartUrls;
    }

    public ArrayList<String> getDownloadCancelUrls() {
        return downloadCancelUrls;
    }

    public void setDownloadCancelUrls(ArrayList<String> downloadCancelUrls) {
        this.downloadCancelUrls = downloadCancelUrls == null ? new ArrayList<>() : downloadCancelUrls;
    }

    public ArrayList<String> getDownloadEndUrls() {
        return downloadEndUrls;
    }

    public void setDownloadEndUrls(ArrayList<String> downloadEndUrls) {
        this.downloadEndUrls = downloadEndUrls == null ? new ArrayList<>() : downloadEndUrls;
    }

    public ArrayList<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public void setInstallStartUrls(ArrayList<String> installStartUrls) {
        this.installStartUrls = installStartUrls == null ? new ArrayList<>() : installStartUrls;
    }

    public ArrayList<String> getInstallEndUrls() {
        return installEndUrls;
    }

    public void setInstallEndUrls(ArrayList<String> installEndUrls) {
        this.installEndUrls = installEndUrls == null ? new ArrayList<>() : installEndUrls;
    }

    public ArrayList<String> getVideoLoadedUrls() {
        return videoLoadedUrls;
    }

    public void setVideoLoadedUrls(ArrayList<String> videoLoadedUrls) {
        this.videoLoadedUrls = videoLoadedUrls == null ? new ArrayList<>() : videoLoadedUrls;
    }

    public ArrayList<String> getVideoProgress0Urls() {
        return videoProgress0Urls;
    }

    public void setVideoProgress0Urls(ArrayList<String> videoProgress0Urls) {
        this.videoProgress0Urls = videoProgress0Urls == null ? new ArrayList<>() : videoProgress0Urls;
    }

    public ArrayList<String> getVideoProgress25Urls() {
        return videoProgress25Urls;
    }

    public void setVideoProgress25Urls(ArrayList<String> videoProgress25Urls) {
        this.videoProgress25Urls = videoProgress25Urls == null ? new ArrayList<>() : videoProgress25Urls;
    }

    public ArrayList<String> getVideoProgress50Urls() {
        return videoProgress50Urls;
    }

    public void setVideoProgress50Urls(ArrayList<String> videoProgress50Urls) {
        this.videoProgress50Urls = videoProgress50Urls == null ? new ArrayList<>() : videoProgress50Urls;
    }

    public ArrayList<String> getVideoProgress75Urls() {
        return videoProgress75Urls;
    }

    public void setVideoProgress75Urls(ArrayList<String> videoProgress75Urls) {
        this.videoProgress75Urls = videoProgress75Urls == null ? new ArrayList<>() : videoProgress75Urls;
    }

    public ArrayList<String> getVideoProgress100Urls() {
        return videoProgress100Urls;
    }

    public void setVideoProgress100Urls(ArrayList<String> videoProgress100Urls) {
        this.videoProgress100Urls = videoProgress100Urls == null ? new ArrayList<>() : videoProgress100Urls;
    }

    public ArrayList<String> getVideoMuteUrls() {
        return videoMuteUrls;
    }

    public void setVideoMuteUrls(ArrayList<String> videoMuteUrls) {
        this.videoMuteUrls = videoMuteUrls == null ? new ArrayList<>() : videoMuteUrls;
    }

    public ArrayList<String> getVideoUnmuteUrls() {
        return videoUnmuteUrls;
    }

    public void setVideoUnmuteUrls(ArrayList<String> videoUnmuteUrls) {
        this.videoUnmuteUrls = videoUnmuteUrls == null ? new ArrayList<>() : videoUnmuteUrls;
    }
}
