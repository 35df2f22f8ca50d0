package app.home.personal;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.my.personal.UserCenter;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints written as Kotlin suspend functions. Each takes the caller's Continuation and
 * returns either the result or the suspension marker.
 */
public interface UserCenterService extends HttpService {

    @POST(value = "user_center/update")
    @Nullable
    Object updateUserCenter(@Body @NotNull UserCenter userCenter, @NotNull Continuation<? super ResultData<String>> continuation);


    @POST(value = "user_center")
    @Nullable
    Object getUserCenter(@NotNull Continuation<? super ResultData<UserCenter>> continuation);

}
