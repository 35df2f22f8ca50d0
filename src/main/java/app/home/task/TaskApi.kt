/*
 * Declares the POST endpoints behind the home task screen: fish pond data, bottle collection,
 * sign-in and its doubling, share details, amount charging, and task rewards, their additions and
 * completion. Paths have no leading slash, so Retrofit resolves them against the path of the base
 * URL. Every call that sends a body (TransId, RewardType or RewardId) gets back an AmountData.
 */
package app.home.task

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.TaskData
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.task.RewardId
import com.callenia.module.home.task.RewardType
import com.callenia.module.home.task.SignHome
import com.callenia.module.home.task.TransId

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit service whose methods are Kotlin suspend functions returning the ResultData.
 */
interface TaskApi : HttpService {

    @POST("fish_pond")
    suspend fun getFishPond(): ResultData<TaskData>

    /**
     * 瓶子领取
     */
    @POST("task/bottle_receive")
    suspend fun receiveBottle(@Body transId: TransId): ResultData<AmountData>

    /**
     * 签到首页
     */
    @POST("sign")
    suspend fun getSign(): ResultData<SignHome>

    @POST("sign/double")
    suspend fun doubleSign(@Body trans: TransId): ResultData<AmountData>

    @POST("share/details")
    suspend fun share(): ResultData<String>

    @POST("amount/charge")
    suspend fun chargeAmount(@Body type: RewardType): ResultData<AmountData>

    /**
     * claimReward, addRewardBonus and finishTask all post a RewardId; only the path tells the
     * server which action is meant.
     */
    @POST("task/reward")
    suspend fun claimReward(@Body rewardId: RewardId): ResultData<AmountData>

    @POST("task/reward_addition")
    suspend fun addRewardBonus(@Body rewardAdd: RewardId): ResultData<AmountData>

    /**
     * 完成
     */
    @POST("task/finish")
    suspend fun finishTask(@Body rewardId: RewardId): ResultData<AmountData>

}
