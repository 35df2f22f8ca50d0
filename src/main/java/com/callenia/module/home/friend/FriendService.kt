/*
 * Retrofit suspend calls obtained through service(); each one POSTs its argument as a JSON body
 * and returns the parsed ResultData.
 */
package com.callenia.module.home.friend

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.task.AmountData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A friend's home, patting a friend and deleting one.
 */
interface FriendService : HttpService {
    @POST("friend/home")
    suspend fun friend(@Body user: FriendUser): ResultData<FriendHome>

    @POST("friend/pat")
    suspend fun pat(@Body user: FriendUser): ResultData<AmountData>

    /**
     * Takes an ApplyUser, not a FriendUser; because data is typed Any, callers only learn whether
     * the call succeeded.
     */
    @POST("friend/delete")
    suspend fun del(@Body user: ApplyUser): ResultData<Any>
}
