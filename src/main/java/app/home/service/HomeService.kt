package app.home.service;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.bind.PhoneBody;
import com.callenia.module.home.login.vm.Mobile;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method is a Kotlin suspend function as seen from Java: the Continuation is the last
 * parameter, and the return type is Object.
 */
public interface HomeService extends HttpService {

    /**
     * The leading slash resolves against the host root and ignores any path in the base URL.
     */
    @POST("/captcha/send")
    Object sendCaptcha(@Body Mobile mobile, Continuation<? super ResultData<String>> continuation);

    /**
     * Without a leading slash, this path is resolved relative to the base URL's path.
     */
    @POST("authentication/bind/mobile")
    Object bindMobile(@Body PhoneBody phoneBody, Continuation<? super ResultData<String>> continuation);


}
