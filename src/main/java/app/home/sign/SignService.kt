/*
 * Retrofit sign-in endpoints as suspend functions. Each one posts to a path relative to the
 * service's base URL, and only the calendar call sends a SignDataBody.
 */
package app.home.sign

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.task.sign.SignData
import com.callenia.module.home.task.sign.SignDataBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in endpoints, as Kotlin suspend functions.
 */
interface SignService : HttpService {
    @POST("sign")
    suspend fun signIn(): ResultData<String>

    @POST("sign/calendar")
    suspend fun fetchSignCalendar(@Body body: SignDataBody): ResultData<SignData>
}
