package app.home.game.vm;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.module.home.game.vm.GameData;
import com.callenia.module.home.game.vm.TaskData;
import com.callenia.module.home.task.AmountData;
import com.callenia.module.home.task.RewardId;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for tasks and the home hall. Each method is a Kotlin suspend call written in
 * Java form, with the trailing Continuation receiving the ResultData.
 */
public interface TaskService extends HttpService {
    /**
     * Both task calls post the same RewardId body and get back an AmountData.
     */
    @POST("task/finish")
    @Nullable
    Object finishTask(@Body @NotNull RewardId item, @NotNull Continuation<? super ResultData<AmountData>> continuation);

    @POST("task/reward")
    @Nullable
    Object receiveReward(@Body @NotNull RewardId item, @NotNull Continuation<? super ResultData<AmountData>> continuation);

    @POST("hall/new_task_list")
    @Nullable
    Object getNewTaskList(@NotNull Continuation<? super ResultData<TaskData>> continuation);

    @POST("hall/index")
    @Nullable
    Object getHomeIndex(@NotNull Continuation<? super ResultData<GameData>> continuation);
}
