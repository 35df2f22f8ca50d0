/*
 * Retrofit suspend endpoints that send a captcha and log in by mobile or WeChat; both logins take
 * a LoginBody and return a Token.
 */
package app.login.vm

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.login.vm.LoginBody
import com.callenia.module.home.login.vm.Mobile
import com.callenia.module.home.login.vm.Token

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService : HttpService {
    /**
     * Leading slashes make Retrofit resolve these paths from the host root.
     */
    @POST("/captcha/send")
    suspend fun sendCaptcha(@Body mobile: Mobile): ResultData<String>

    /**
     * 手机登录
     */
    @POST("/login/mobile")
    suspend fun loginByMobile(@Body login: LoginBody): ResultData<Token>

    /**
     * 微信登录
     */
    @POST("/login/wechat")
    suspend fun loginByWechat(@Body login: LoginBody): ResultData<Token>
}
