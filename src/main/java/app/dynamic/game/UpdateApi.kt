package app.dynamic.game

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.common.dynamic.web.GameFile
import retrofit2.http.POST

/**
 * Game bundle version, the counterpart of app.web.VersionApi's version/webview.
 */
interface UpdateApi : HttpService {
    @POST("version/game")
    suspend fun fetchGameVersion(): ResultData<GameFile>
}
