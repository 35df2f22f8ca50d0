package com.callenia.module.home.web

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Used through stringService, so data comes back as raw text: share() gives the JSON of a
 * ShareData, loadData() whatever the page's path answers.
 */
interface WebService : HttpService {
    @POST("share/details")
    suspend fun share(): ResultData<String>

    /** Posts the page's JSON to the page's path (relative to the base URL unless it starts with "/"). */
    @POST
    suspend fun loadData(@Url path: String, @Body body: JsonObject): ResultData<String>
}
