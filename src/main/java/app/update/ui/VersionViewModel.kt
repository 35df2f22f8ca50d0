/*
 * Fetches the latest app version from the server and then downloads its APK, publishing the
 * version, download progress and finished file through three LiveData fields. A successful check()
 * must store a version before downLoadApk does anything, since the download reads its URL, file
 * name and md5 from versionLiveData.
 */
package app.update.ui

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import app.web.downLoadFile
import com.callenia.android.common.http.service
import com.callenia.common.dynamic.update.Version
import com.callenia.common.dynamic.update.VersionService
import com.callenia.common.dynamic.web.DownFile
import java.io.File

class VersionViewModel : BaseViewModel() {

    val versionService = service(VersionService::class.java)


    val versionLiveData = MutableLiveData<Version>()

    val progressLiveData = MutableLiveData<Int>()

    val fileLiveData = MutableLiveData<File>()

    /**
     * Download callbacks arrive inside downLoadFile's IO context, so each value is set through
     * launch instead of directly in the callback.
     */
    private fun postProgress(progress: Int) {
        launch {
            progressLiveData.value = progress
        }
    }


    fun check() {
        launch {
            // A response with null data leaves the previous version untouched, and observers are
            // not notified.
            versionService.getVersion().data?.let {
                versionLiveData.value = it
            }
        }
    }


    fun downLoadApk(localPath: String) {

        // Without a stored version there is no URL or md5, so the call does nothing.
        if (versionLiveData.value == null) {
            return
        }

        launch {
            versionLiveData.value!!.run {
                // The file name comes from the version plus ".apk", so version 2.3 becomes
                // "2.3.apk" in localPath; the md5 is passed on so the download gets verified.
                var downFile = DownFile(
                    download_url,
                    "${versionLiveData.value?.version}.apk", localPath, versionLiveData.value!!.md5
                )
                // This is set only when both the download and the md5 check succeed; a thrown
                // error skips it.
                fileLiveData.value = downLoadFile(
                    downFile
                ) { progress ->
                    postProgress(progress)
                }
            }
        }
    }
}
