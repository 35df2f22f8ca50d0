/*
 * Retrofit suspend calls obtained through service(). The two list calls are paged by a ListPage
 * body and answer a ListResult. Accept and refuse post a UserId and answer untyped data.
 */
package com.callenia.module.home.message.user

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.message.system.SystemData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Messages: friend requests to the user (list, accept, refuse) and system notices.
 */
interface UserMessageService : HttpService {
    @POST("message/apply_list")
    suspend fun applyList(@Body page: ListPage): ResultData<ListResult<ApplyItem>>

    /**
     * Accept and refuse send the same UserId body. With data typed Any, only the outcome of the
     * call counts.
     */
    @POST("message/accept")
    suspend fun accept(@Body id: UserId): ResultData<Any>

    @POST("message/refuse")
    suspend fun refuse(@Body id: UserId): ResultData<Any>

    /**
     * Pages the same way as applyList, but each item is a SystemData.
     */
    @POST("message/system")
    suspend fun message(@Body page: ListPage): ResultData<ListResult<SystemData>>
}
