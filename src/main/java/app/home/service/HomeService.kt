/*
 * Retrofit API for the home module: sending a captcha to a mobile number and binding a mobile
 * number, each posted as a JSON-style request body.
 */
package app.home.service

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.bind.PhoneBody
import com.callenia.module.home.login.vm.Mobile

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each method is a Kotlin suspend function returning the ResultData.
 */
interface HomeService : HttpService {

    /**
     * The leading slash makes Retrofit resolve this path against the host root of the base URL.
     */
    @POST("/captcha/send")
    suspend fun sendCaptcha(@Body mobile: Mobile): ResultData<String>

    /**
     * With no leading slash, Retrofit resolves this path relative to the base URL's own path.
     */
    @POST("authentication/bind/mobile")
    suspend fun bindMobile(@Body phoneBody: PhoneBody): ResultData<String>


}
