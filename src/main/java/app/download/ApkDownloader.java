/*
 * Hands an APK URL to the system DownloadManager and reacts to the completion broadcast for that
 * download. download enqueues the request and registers a receiver. When a broadcast carries this
 * instance's id, the receiver drops the URL from the shared activeUrls list and pings the task's
 * install URLs. If the download produced a file, it also pings the finish URLs, resolves the file
 * path, records a pending install for the APK's package and opens the system installer. Each
 * instance follows one download through its downloadId field, so a second download call on the
 * same instance overwrites that id.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ad.net.UrlPinger;

import com.adv.plugin_ad.AdvDebug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkDownloader {
    /**
     * Set from enqueue and read by the completion receiver through getDownloadId, so it must keep
     * this download's id until the completion broadcast arrives.
     */
    public long downloadId;
    /**
     * URLs with a download in progress: ApkLinkView refuses a URL already listed and adds it
     * before starting, and this class removes it on completion or when enqueueing fails.
     */
    public static List<String> activeUrls = new ArrayList<>();

    /** Returns whether the download was handed to DownloadManager; when not, the URL is no longer active. */
    public boolean download(final DownloadInfo info, String url) {
        try {
            if (info == null || TextUtils.isEmpty(url)) {
                return false;
            }
            final DownloadManager downloadManager = (DownloadManager) AdvDebug.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // file name: everything after the last "/" of the part before the query
            String tmpStr = url.split("\\?").length > 0 ? url.split("\\?")[0] : url;
            int index = tmpStr.lastIndexOf("/");
            String name = tmpStr.substring(index + 1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            request.allowScanningByMediaScanner();
            //文件下载完成后在通知栏显示
            request.setTitle("下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            //设置下载网络
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //设置漫游时下载
            request.setAllowedOverRoaming(true);
            //下载ID
            downloadId = downloadManager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver is registered after enqueue and unregisters itself only when its own id
            // arrives; broadcasts for other downloads pass through it untouched.
            AdvDebug.mContext.registerReceiver(new BroadcastReceiver() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // -1 is the default when the id extra is missing, so such broadcasts are
                        // ignored; any exception later in the handler, for example from a null
                        // file path, is swallowed and skips the remaining steps.
                        if (getDownloadId() == downloadId && downloadId != -1) {
                            AdvDebug.mContext.unregisterReceiver(this);
                            if (activeUrls != null) {
                                // Removes only the first equal entry and stops at once, because
                                // continuing a for-each after remove would throw
                                // ConcurrentModificationException.
                                for (String item : activeUrls) {
                                    if (info.getUrl().equals(item)) {
                                        activeUrls.remove(item);
                                        break;
                                    }
                                }
                            }
                            // Install URLs are pinged on every completion broadcast for this id,
                            // before it is known whether the download succeeded.
                            UrlPinger.pingAll(info.getInstallList());

                            // DownloadManager returns null here unless the download succeeded, so
                            // the finish pings, the path lookup and opening the file happen only
                            // for a completed file.
                            Uri downloadUriForOldApi = downloadManager.getUriForDownloadedFile(getDownloadId());
                            if (downloadUriForOldApi != null) {
                                UrlPinger.pingAll(info.getFinishList());
                                String filePath = resolveFilePath(context, downloadUriForOldApi);
                                handleDownloadedFile(context, filePath, info.getScanList());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, intentFilter);
            return true;
        } catch (Exception ignored) {
            // A failed enqueue, for example a non-HTTP URL rejected by the Request constructor,
            // frees the URL so the link can be tried again; false tells ApkLinkView to skip its
            // start toast and pings.
            activeUrls.remove(info.getUrl());
            return false;
        }
    }

    private long getDownloadId() {
        return downloadId;
    }

    private String getMimeType(File file) {
        String fileName = file.getName();
        // "app.apk" gives the extension "apk", which is looked up in MimeTypeMap; a name with no
        // dot uses the whole name as the extension, and an unknown extension yields null.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private String resolveFilePath(Context context, Uri fileUri) {
        // From API 29 the content:// URI has no _data column; DownloadManager's local URI still names the file.
        String path = getPathFromUri(context, getLocalUri(context));
        return path != null ? path : getPathFromUri(context, fileUri);
    }

    private Uri getLocalUri(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Filters by this instance's id; try-with-resources accepts a null cursor, and a null
        // cursor or an empty result both give a null URI.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            String local = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
            return local == null ? null : Uri.parse(local);
        }
    }

    private String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            // A URI without a scheme is treated as a plain file path.
            return uri.getPath();
        }

        if ("file".equals(scheme)) {
            return uri.getPath();
        }

        if ("content".equals(scheme)) {
            // The DATA constant names the generic "_data" file-path column and is used here for
            // any content URI, not only images; a missing column (index -1) or an empty result
            // returns null.
            String[] DATA_PROJECTION = { MediaStore.Images.ImageColumns.DATA };
            Cursor cursor = context.getContentResolver().query(uri, DATA_PROJECTION, null, null, null);
            if (cursor != null) {
                String dataPath = null;
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (column_index > -1) {
                        dataPath = cursor.getString(column_index);
                    }
                }
                cursor.close();
                return dataPath;
            }
        }

        // Any scheme other than file or content yields no path.
        return null;
    }

    private void handleDownloadedFile(Context context, String filePath, List<String> scanUrls) {
        File file = new File(filePath);
        if (scanUrls != null) {
            // The install watch is registered before the installer is opened so the entry already
            // exists when the package-added broadcast arrives; a null filePath makes new File
            // throw, and the receiver's catch absorbs it.
            registerInstallWatch(context, filePath, scanUrls);
        }
        if (file.exists()) {
            openFile(file, context);
        }
    }

    private void openFile(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        } else {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", file), getMimeType(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no activity can handle the view intent for this MIME type.
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    private void registerInstallWatch(Context context, String path, List<String> scanUrls) {
        // Reads the package name from the APK file itself; the result is null when the archive
        // cannot be parsed, and then no install is watched.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info !=  null) {
            String packageName = info.applicationInfo.packageName;
            PendingInstallRegistry.addPendingInstall(new PendingInstall(packageName, scanUrls));
            // Passing the application context lets the registry's same-context check skip
            // registration after the first downloaded APK.
            PendingInstallRegistry.registerInstallReceiver(context.getApplicationContext());
        }
    }
}
