package app.login.vm;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.login.vm.LoginBody;
import com.callenia.module.home.login.vm.Mobile;
import com.callenia.module.home.login.vm.Token;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login endpoints. These paths start with "/", so Retrofit resolves them from the host root, not
 * under the base URL's path like TaskService's relative paths.
 */
public interface LoginService extends HttpService {
    @POST("/captcha/send")
    @Nullable
    Object sendCaptcha(@Body @NotNull Mobile mobile, @NotNull Continuation<? super ResultData<String>> continuation);

    /**
     * 手机登录
     */
    @POST("/login/mobile")
    @Nullable
    Object loginByMobile(@Body @NotNull LoginBody login, @NotNull Continuation<? super ResultData<Token>> continuation);

    /**
     * 微信登录
     */
    @POST("/login/wechat")
    @Nullable
    Object loginByWechat(@Body @NotNull LoginBody login, @NotNull Continuation<? super ResultData<Token>> continuation);
}
