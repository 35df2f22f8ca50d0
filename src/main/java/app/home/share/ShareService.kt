package app.home.share

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.share.ShareImage

import retrofit2.http.POST

/**
 * Retrofit service for share content.
 */
interface ShareService : HttpService {

    /**
     * Kotlin suspend function: the result is the ResultData of the POST to "share".
     */
    @POST("share")
    suspend fun fetchShareImage(): ResultData<ShareImage>
}
