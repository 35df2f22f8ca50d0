package app.home.task2;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.TaskData;
import com.callenia.module.home.task.AmountData;
import com.callenia.module.home.task.RewardId;
import com.callenia.module.home.task.RewardType;
import com.callenia.module.home.task.SignHome;
import com.callenia.module.home.task.TransId;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service whose methods are Kotlin suspend functions as seen from Java. The trailing
 * Continuation receives the ResultData, and the Object return is either the result or the
 * suspension marker.
 */
public interface TaskApi extends HttpService {

    @POST("fish_pond")
    @Nullable
    Object getFishPond(@NotNull Continuation<? super ResultData<TaskData>> continuation);

    /**
     * 瓶子领取
     */
    @POST("task/bottle_receive")
    @Nullable
    Object receiveBottle(@Body @NotNull TransId transId,
                         @NotNull Continuation<? super ResultData<AmountData>> continuation);

    /**
     * 签到首页
     */
    @POST("sign")
    @Nullable
    Object getSign(@NotNull Continuation<? super ResultData<SignHome>> continuation);

    @POST("sign/double")
    @Nullable
    Object doubleSign(@Body @NotNull TransId trans,
                      @NotNull Continuation<? super ResultData<AmountData>> continuation);

    @POST("share/details")
    @Nullable
    Object share(@NotNull Continuation<? super ResultData<String>> continuation);

    @POST("amount/charge")
    @Nullable
    Object chargeAmount(@Body @NotNull RewardType type,
                        @NotNull Continuation<? super ResultData<AmountData>> continuation);

    /**
     * claimReward, addRewardBonus and finishTask all post a RewardId body, so only the path tells
     * them apart.
     */
    @POST("task/reward")
    @Nullable
    Object claimReward(@Body @NotNull RewardId rewardId,
                       @NotNull Continuation<? super ResultData<AmountData>> continuation);

    @POST("task/reward_addition")
    @Nullable
    Object addRewardBonus(@Body @NotNull RewardId rewardAdd,
                          @NotNull Continuation<? super ResultData<AmountData>> continuation);

    /**
     * 完成
     */
    @POST("task/finish")
    @Nullable
    Object finishTask(@Body @NotNull RewardId rewardId,
                      @NotNull Continuation<? super ResultData<AmountData>> continuation);

}
