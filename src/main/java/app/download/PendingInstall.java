/*
 * Pairs a package name read from a downloaded APK with the URLs to ping once that package is
 * installed; PendingInstallRegistry matches install broadcasts against packageName.
 */
package app.download;

import java.util.List;

public class PendingInstall {
    public String packageName;
    public List<String> paths;

    public PendingInstall(String pkName, List<String> path) {
        this.packageName = pkName;
        this.paths = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
