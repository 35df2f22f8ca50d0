/*
 * Retrofit suspend calls obtained through service(). The nickname search is paged into a
 * ListResult. Recommend sends no body and answers a plain list.
 */
package com.callenia.module.home.search

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.ResultData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Friend search by nickname, recommended users and friend requests.
 */
interface SearchService : HttpService {
    @POST("friend/search")
    suspend fun list(@Body friend: SearchFriend): ResultData<ListResult<SearchItem>>

    @POST("friend/recommend")
    suspend fun recommend(): ResultData<List<SearchItem>>

    /**
     * Sends an AddFriend body; the Any data means only the outcome of the request counts.
     */
    @POST("friend/apply")
    suspend fun apply(@Body friend: AddFriend): ResultData<Any>
}
