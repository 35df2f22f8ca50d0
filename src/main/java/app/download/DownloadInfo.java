/*
 * Carries one download task: the URL to fetch and lists of URLs pinged at each stage. ApkLinkView
 * pings beforeList once the download is enqueued. ApkDownloader pings installList on the
 * completion broadcast and finishList when a file was produced. scanList is kept with the package
 * name until that package is installed. The lists start empty, and setters replace them by
 * reference, so they may hold null.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {
    public List<String> pendingList = new ArrayList<>();
    public List<String> installList = new ArrayList<>();
    public List<String> beforeList = new ArrayList<>();
    public List<String> scanList = new ArrayList<>();
    public List<String> finishList = new ArrayList<>();

    public String url;

    public List<String> getPendingList() {
        return pendingList;
    }

    public List<String> getInstallList() {
        return installList;
    }

    public List<String> getBeforeList() {
        return beforeList;
    }

    public List<String> getScanList() {
        return scanList;
    }

    public List<String> getFinishList() {
        return finishList;
    }

    public String getUrl() {
        return url;
    }

    public void setPendingList(List<String> pendingList) {
        this.pendingList = pendingList;
    }

    public void setInstallList(List<String> installList) {
        this.installList = installList;
    }

    public void setBeforeList(List<String> beforeList) {
        this.beforeList = beforeList;
    }

    public void setScanList(List<String> scanList) {
        this.scanList = scanList;
    }

    public void setFinishList(List<String> finishList) {
        this.finishList = finishList;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
