/*
 * Parses a stored JSON config into WebData and downloads a file over HTTP to localPath/fileName.
 * The download reports percent progress and checks the file's MD5 when one is given. Both the APK
 * update and the web bundle update go through downLoadFile.
 */
package app.web

import android.util.Log
import app.common2.closeQuietly
import app.common2.getFileMd5
import app.common2.readFileAsString
import com.callenia.common.dynamic.web.DownFile
import com.callenia.common.dynamic.web.WebData
import com.google.gson.Gson
import common.http.ApiException
import common.http.ErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Reads the whole file as text and maps it to WebData with Gson; WebManager calls this on
 * web_config.json.
 */
fun File.toWebData(): WebData {
    return Gson().fromJson<WebData>(
        readFileAsString(this),
        WebData::class.java
    )
}


/**
 * 下载文件
 *
 * @param downFile     下载地址、本地路径、文件名和 md5
 * @param progressBack 进度回调
 * @return 下载到的文件
 */
suspend fun downLoadFile(
    downFile: DownFile, progressBack: ((progress: Int) -> Unit)? = null
): File {
    // Blocking network and disk work runs on Dispatchers.IO, and the progress callback is invoked
    // from there too.
    return withContext(Dispatchers.IO) {
        val fileLocal = File(downFile.localPath, downFile.fileName)

        //本地文件大小
        var currLength: Long = 0

        // execute() is synchronous, and a new OkHttpClient is created for every call.
        val okhttpCall =
            OkHttpClient().newCall(Request.Builder().url(downFile.fileUrl).build()).execute()
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        val responseBody = okhttpCall.body
        // An error status (not found, server error) brings no file, whatever its body holds
        if (!okhttpCall.isSuccessful) {
            okhttpCall.close()
            throw ApiException(ErrorCode.ERROR_NETWORK, "文件下载错误")
        }

        try {
            inputStream = responseBody!!.byteStream()
            // An existing file with the same name is overwritten.
            fileOutputStream = FileOutputStream(fileLocal)
            // OkHttp gives -1 when the server sends no length, which turns progress reporting off
            // below.
            val lenFileServer = responseBody.contentLength()
            val buff = ByteArray(1024)
            var progress: Int
            var len: Int
            while (inputStream.read(buff).also { len = it } > 0) {
                fileOutputStream.write(buff, 0, len)
                currLength += len.toLong()
                // For example, 51200 of 204800 bytes gives 25; the value reaches 100 once the full
                // length has arrived.
                progress = (currLength * 1.0f / lenFileServer * 100).toInt()
                if (lenFileServer > 0) progressBack?.invoke(progress)
            }
            fileOutputStream.flush()
        } finally {
            // Both streams are closed even if reading or writing throws, and the exception still
            // propagates.
            inputStream.closeQuietly()
            fileOutputStream.closeQuietly()
        }

        // A null or empty md5 skips verification, and the file is returned as written.
        downFile.md5?.let {
            if (it.isNotEmpty()) {
                Log.e(
                    "web",
                    "下载成功 fileSize =${fileLocal.length()}" + "getFileMD5=${fileLocal.getFileMd5()}"
                            + "downFile.md5=${downFile.md5}"
                )

                // On a mismatch the file stays on disk, but the caller gets an ApiException
                // instead of the file.
                if (fileLocal.getFileMd5() != downFile.md5) {
                    throw ApiException(ErrorCode.ERROR_NETWORK, "文件下载错误")
                }
            }
        }
        fileLocal
    }
}
