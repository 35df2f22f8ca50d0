/*
 * Keeps a static list of packages waiting to be installed and a receiver for package-added
 * broadcasts. ApkDownloader adds an entry and then calls registerInstallReceiver. When a listed
 * package is installed, its URLs are pinged and its entry is removed.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.ad.net.UrlPinger;

import java.util.ArrayList;

public class PendingInstallRegistry {
    public static ArrayList<PendingInstall> pendingInstalls = new ArrayList<>();

    public static ArrayList getPendingInstalls() {
        return pendingInstalls;
    }

    public static void addPendingInstall(PendingInstall item) {
        // The list is a public field that can be replaced by null, so it is recreated here before
        // adding.
        if (pendingInstalls == null) {
            pendingInstalls = new ArrayList<PendingInstall>();
        }
        pendingInstalls.add(item);
    }

    public static Context receiverContext;

    // Registers once per (application) context; later calls (one per downloaded APK) do nothing.
    public static void registerInstallReceiver(Context context) {
        // Compared by identity: repeated calls with the same application context return here,
        // while a different context registers another receiver.
        if (receiverContext == context) return;
        receiverContext = context;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        if (action == null) {
                            return;
                        }
                        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                            if (intent.getData() == null) {
                                return;
                            }
                            if (getPendingInstalls() != null && getPendingInstalls().size() > 0) {
                                // The broadcast data has the form "package:com.example.app", and
                                // its scheme-specific part is the bare package name.
                                String packageName = intent.getData().getSchemeSpecificPart();
                                // Only the first matching entry is pinged and removed per
                                // broadcast, so two downloads of the same package leave one entry
                                // for the next install; the break also stops iteration right after
                                // remove.
                                for (Object entry : getPendingInstalls()) {
                                    PendingInstall item = (PendingInstall) entry;
                                    if (packageName.equals(item.getPackageName())) {
                                        UrlPinger.pingAll(item.getPaths());
                                        getPendingInstalls().remove(item);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {}
                }
            }, filter);
        } catch (Exception e) {}
    }
}
