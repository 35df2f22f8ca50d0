package app.home.game.vm

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.game.vm.GameData
import com.callenia.module.home.game.vm.TaskData
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.task.RewardId

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit endpoints for tasks and the home hall. Each method is a Kotlin suspend call returning
 * the ResultData.
 */
interface TaskService : HttpService {
    /**
     * Both task calls post the same RewardId body and get back an AmountData.
     */
    @POST("task/finish")
    suspend fun finishTask(@Body item: RewardId): ResultData<AmountData>

    @POST("task/reward")
    suspend fun receiveReward(@Body item: RewardId): ResultData<AmountData>

    @POST("hall/new_task_list")
    suspend fun getNewTaskList(): ResultData<TaskData>

    @POST("hall/index")
    suspend fun getHomeIndex(): ResultData<GameData>
}
