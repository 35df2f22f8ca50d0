/*
 * Declares suspending Retrofit POST calls for a friend list page, a video reward amount and fish
 * data, each wrapped in ResultData.
 */
package app.home

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.FishData
import com.callenia.module.home.UserItem
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.task.TransId

import retrofit2.http.Body
import retrofit2.http.POST

interface HomeApi : HttpService {
    @POST("friend")
    suspend fun fetchFriends(@Body requestParam: ListPage): ResultData<ListResult<UserItem>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL that the relative paths keep.
     */
    @POST("/amount/receive_video")
    suspend fun receiveVideoAmount(@Body transId: TransId): ResultData<AmountData>

    @POST("fishing/fish")
    suspend fun fetchFish(): ResultData<FishData>
}
