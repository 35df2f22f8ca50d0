/*
 * Keeps a game bundle unpacked in an app-private directory and updates it from a server. init is
 * the entry point: it reads game_config.json from the game folder, runs prepareGameFiles first
 * when that file is absent, then passes the parsed WebData to initCheckUpdate. initCheckUpdate
 * re-extracts the built-in asset zip when the stored version differs from the app's version name.
 * It then downloads a server zip when the server's game code exceeds the local code.
 * prepareGameFiles wipes the whole directory before extracting, so each call discards any
 * previously downloaded update.
 */
package app.dynamic.game

import android.content.Context
import android.util.Log
import app.common.cleanCache
import app.common2.AppContext
import app.common2.deleteRecursively
import app.common2.extractAsset
import app.common2.getVersionName
import app.common2.unzip
import app.web.downLoadFile
import app.web.toWebData
import com.callenia.android.common.http.service
import com.callenia.common.dynamic.web.DownFile
import com.callenia.common.dynamic.web.WebData
import java.io.File

object GameManager {

    const val GAME_PATH_DIR = "game_path"
    const val GAME_ZIP_NAME = "game.zip"//这个是 game 在asset内的名字
    const val GAME_CONFIG_NAME = "game_config.json"//这个是 game 配置文件的名字

    /**
     * Config lookups use this "game" subfolder rather than the private directory itself, so the
     * unpacked archives must place game_config.json under a game folder for init to find it.
     */
    fun getGameDir(): String {
        return AppContext.instance.context.getDir(GAME_PATH_DIR, Context.MODE_PRIVATE).absolutePath + "/game"
    }

    /**
     * 清理并解压动态 任务 游戏 信息管理
     */
    suspend fun prepareGameFiles() {
        //清理 game 相关文件
        AppContext.instance.context.getDir(GAME_PATH_DIR, Context.MODE_PRIVATE).deleteRecursively()
        //解压 asset/game.zip 到 app_game_path 目录
        val zipFilePath =
            AppContext.instance.context.getDir(GAME_PATH_DIR, Context.MODE_PRIVATE).absolutePath + "/$GAME_ZIP_NAME"
        val zipFile = File(zipFilePath)
        extractAsset(AppContext.instance.context.assets, GAME_ZIP_NAME, zipFile)
        // The unzip is skipped when extraction produced no file; the delete and cache cleanup
        // below run either way.
        if (zipFile.exists()) {
            zipFile.unzip(AppContext.instance.context.getDir(GAME_PATH_DIR, Context.MODE_PRIVATE))
        }
        zipFile.delete()
        cleanCache()
    }

    suspend fun init() {
        Log.e("WebManager", "Game start=${System.currentTimeMillis()}")

        val gameConfigPath = File(getGameDir() + "/$GAME_CONFIG_NAME")
        if (gameConfigPath.exists()) {
            val webData = gameConfigPath.toWebData()
            //检测更新
            initCheckUpdate(webData)
        } else {
            //没有本地配置时先解压内置游戏包
            prepareGameFiles()
            // Checked again after extraction; if the built-in package has no config, no update
            // check runs at all.
            val gameConfigPath2 = File(getGameDir() + "/$GAME_CONFIG_NAME")
            if (gameConfigPath2.exists()) {
                val webData = gameConfigPath2.toWebData()
                //检测更新
                initCheckUpdate(webData)
            }
        }
        Log.e("WebManager", "Game end=${System.currentTimeMillis()}")

    }

    /**
     * 检测更新
     */
    suspend fun initCheckUpdate(dirData: WebData) {
        var local = dirData
        // Compares the stored config version with the app's version name, e.g. stored "1.2"
        // against app "1.3", which triggers a fresh extraction.
        if (dirData.version != getVersionName()) {
            //版本变化时重新解压内置游戏包
            prepareGameFiles()
            // If the re-extracted package has no config, the old config is still used for the code
            // comparison.
            local = File(getGameDir() + "/$GAME_CONFIG_NAME").takeIf { it.exists() }?.toWebData() ?: dirData
        }
        try {
            val updateService = service(UpdateApi::class.java)

            val data = updateService.fetchGameVersion()
            // An update is fetched only on a strictly higher code, e.g. server code 5 against
            // local 4; equal codes do nothing.
            if (data.data != null && data.data!!.game_code > local.code) {
                //可以更新
                val game = data.data!!
                val zipFile = downLoadFile(
                    DownFile(
                        game.game_file_uri,
                        File(game.game_file_name).name,
                        "${AppContext.instance.context.filesDir.absolutePath}/",
                        game.game_file_md5
                    )
                )
                // When is_replace is false, the zip is unpacked over the existing files instead of
                // a cleared directory.
                if (game.is_replace && zipFile.exists()) {//替换
                    AppContext.instance.context.getDir(GAME_PATH_DIR, Context.MODE_PRIVATE).deleteRecursively()
                }//增量

                if (zipFile.exists()) {
                    zipFile.unzip(AppContext.instance.context.getDir(GAME_PATH_DIR, Context.MODE_PRIVATE))
                }
                zipFile.delete()
                cleanCache()
            }
        } catch (e: Throwable) {
            // Any failure, such as a network or download error, is only logged, leaving the
            // current game files in place.
            Log.e("WebManager", "失败e=" + e.message)
        }
    }

}
