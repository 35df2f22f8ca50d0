/*
 * A Retrofit endpoint, called from a coroutine, that POSTs to version/webview and returns the body
 * as ResultData of WebFile.
 */
package app.web

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.common.dynamic.web.WebFile

import retrofit2.http.POST

interface VersionApi : HttpService {
    @POST("version/webview")
    suspend fun fetchWebVersion(): ResultData<WebFile>
}
