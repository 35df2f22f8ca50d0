package app.home.sign;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.task.sign.SignData;
import com.callenia.module.home.task.sign.SignDataBody;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method with a trailing Continuation is a Kotlin suspend function, which is why it returns
 * Object.
 */
public interface  SignService extends HttpService
{
    @POST("sign")
    @Nullable
    Object signIn(@NotNull Continuation<? super ResultData<String>> continuation);

    @POST("sign/calendar")
    @Nullable
    Object fetchSignCalendar(@Body @NotNull SignDataBody body, @NotNull Continuation<? super ResultData<SignData>> continuation);
}
