package com.callenia.common.dynamic.update

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import retrofit2.http.POST

/**
 * App update check. data is null when the app is up to date.
 */
interface VersionService : HttpService {
    @POST("version/app")
    suspend fun getVersion(): ResultData<Version>
}
