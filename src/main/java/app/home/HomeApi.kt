package app.home;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ListPage;
import com.callenia.android.common.http.ListResult;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.FishData;
import com.callenia.module.home.UserItem;
import com.callenia.module.home.task.AmountData;
import com.callenia.module.home.task.TransId;

import j.z.o;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HomeApi extends HttpService {
    @o("friend")
    @Nullable
    Object fetchFriends(@j.z.a_2 @NotNull ListPage requestParam, @NotNull Continuation<? super ResultData<ListResult<UserItem>>> continuation);

    @o("/amount/receive_video")
    @Nullable
    Object receiveVideoAmount(@j.z.a_2 @NotNull TransId transId, @NotNull Continuation<? super ResultData<AmountData>> continuation);

    @o("fishing/fish")
    @Nullable
    Object fetchFish(@NotNull Continuation<? super ResultData<FishData>> continuation);
}
