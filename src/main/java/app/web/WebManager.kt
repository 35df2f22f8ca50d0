/*
 * Keeps a web bundle in an app-private directory. On first run it unpacks web.zip from assets.
 * When the app version name changes, it unpacks the bundled assets again. It then asks the server
 * whether a newer bundle exists, judged by code, and downloads it, optionally wipes the old one,
 * and unzips it. The presence and contents of web_config.json under getWebDir decide every branch.
 */
package app.web

import android.content.Context.MODE_PRIVATE
import android.util.Log
import app.common.cleanCache
import app.common2.AppContext
import app.common2.deleteRecursively
import app.common2.extractAsset
import app.common2.getVersionName
import app.common2.unzip
import com.callenia.android.common.http.service
import com.callenia.common.dynamic.web.DownFile
import com.callenia.common.dynamic.web.WebData
import java.io.File

object WebManager {
    /**
     * This is both the name of the asset holding the bundle and the name of its temporary copy
     * made during extraction.
     */
    const val webZipName = "web.zip";

    /**
     * Passed to getDir, which keeps the directory under the app's private data with an "app_"
     * prefix.
     */
    const val webLocalPath = "web_path";


    /**
     * Only the "web" subfolder is read, so the unpacked zips must put web_config.json inside it.
     */
    fun getWebDir(): String {

        val wsDir = AppContext.context.getDir(webLocalPath, MODE_PRIVATE)
        val cacheDir = wsDir.absolutePath + "/web"

        return cacheDir
    }


    suspend fun init() {
        Log.e("WebManager", "web start=" + System.currentTimeMillis().toString())
        //如果存在配置文件就不加载了
        val configFile = File(getWebDir() + "/web_config.json")

        // An existing config means an earlier run already unpacked a bundle, so the assets are
        // left alone.
        if (configFile.exists()) {
            val webData = configFile.toWebData()
            //如果存在则检查更新
            initCheckUpdate(webData)
            Log.e("WebManager", "web end=" + System.currentTimeMillis().toString())
            return
        }

        unpackAssetWeb()

        Log.e("WebManager", "web zip end=" + System.currentTimeMillis().toString())

        // This is checked again because the asset zip may be missing or lack a config, in which
        // case no update check runs.
        val configFile2 = File(getWebDir() + "/web_config.json")

        if (configFile2.exists()) {
            val webData = configFile2.toWebData()
            //如果存在则检查更新
            initCheckUpdate(webData)
        }

        Log.e("WebManager", "web end=" + System.currentTimeMillis().toString())

    }

    suspend fun initCheckUpdate(webData: WebData) {
        var local = webData

        // A config from a different app version name is replaced by unpacking the assets again,
        // which also removes any downloaded update.
        if (webData.version != getVersionName()) {
            unpackAssetWeb()
            // The server's version is compared with the bundle just unpacked, not the replaced one
            local = File(getWebDir() + "/web_config.json").takeIf { it.exists() }?.toWebData() ?: webData
        }


        try {
            val webInfo = service(VersionApi::class.java).fetchWebVersion()

            var webConfig = webInfo.data


            webConfig?.let {
                // Only a strictly greater code triggers a download; an equal code leaves the
                // bundle as it is.
                if (it.webview_code > local.code) {
                    //拉取数据
                    //下载文件/，解压
                    var downFile = DownFile(
                        it.webview_file_uri, it.webview_file_name,
                        AppContext.context.filesDir.absolutePath + "/",
                        it.webview_file_md5
                    )

                    val file = downLoadFile(downFile)
                    // With is_replace the whole private dir is wiped before unzipping; otherwise
                    // the new files are unzipped over the old ones.
                    if (it.is_replace && file.exists()) {
                        AppContext.context.getDir(webLocalPath, MODE_PRIVATE)
                            .deleteRecursively()
                    }
                    if (file.exists()) {
                        file.unzip(
                            AppContext.context.getDir(
                                webLocalPath,
                                MODE_PRIVATE
                            )
                        )
                    }

                    // The downloaded zip is removed whether or not unzipping ran.
                    file.delete()
                    cleanCache()
                }
            }

        } catch (e: Throwable) {
            // Network, parsing, MD5 and unzip errors are logged and swallowed, leaving whatever is
            // already on disk.
            Log.e("WebManager", "失败e=${e.message}")
        }
    }

    /**
     * 读取本地的assets
     */
    suspend fun unpackAssetWeb() {

        // Clearing first removes downloaded files, so only the asset bundle remains.
        AppContext.context.getDir(webLocalPath, MODE_PRIVATE).deleteRecursively()

        var name = AppContext.context.getDir(webLocalPath, MODE_PRIVATE)
            .absolutePath + "/" + "web.zip"


        val srcFile = File(name)

        // The asset is copied out to a real file because unzip works on a File.
        AppContext.context.assets.extractAsset(webZipName, srcFile)

        if (srcFile.exists()) {
            srcFile.unzip(AppContext.context.getDir(webLocalPath, MODE_PRIVATE))
        }

        // The copy is deleted after unzipping, and cleanCache runs after every unpack.
        srcFile.delete()
        cleanCache()
    }
}
