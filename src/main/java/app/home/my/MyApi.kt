package app.home.my;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.my.Id;
import com.callenia.module.home.my.MyData;
import com.callenia.module.home.task.AmountData;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * These are suspend endpoints seen from Java. Each result arrives through the Continuation, and
 * the Object return may be a suspension marker.
 */
public interface MyApi extends HttpService {
    @POST("mine")
    @Nullable
    Object getMine(@NonNull Continuation<? super ResultData<MyData>> continuation);

    @POST("team/use_privilege_card")
    @Nullable
    Object usePrivilegeCard(@Body @NonNull Id id, @NonNull Continuation<? super ResultData<AmountData>> continuation);
}
