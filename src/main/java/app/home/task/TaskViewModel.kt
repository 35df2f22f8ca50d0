/*
 * Holds the task screen's state in LiveData fields and refreshes it through TaskApi. Most actions
 * call one service method, publish the returned reward into amountDataLive, and then fetch
 * getFishPond, which initData spreads across the other fields. initData also collects tasks whose
 * buttonState is "TTL" and starts or stops a one-second coroutine timer. Each tick lowers those
 * tasks' buttonTtl and calls loadHome once any reaches zero.
 */
package app.home.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.logDebug
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.Amount
import com.callenia.module.home.Bottle
import com.callenia.module.home.FishTank
import com.callenia.module.home.Friend
import com.callenia.module.home.Level
import com.callenia.module.home.Message
import com.callenia.module.home.Task
import com.callenia.module.home.TaskData
import com.callenia.module.home.User
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.task.RewardId
import com.callenia.module.home.task.RewardType
import com.callenia.module.home.task.SignHome
import com.callenia.module.home.task.Spare
import com.callenia.module.home.task.TransId
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskViewModel : BaseViewModel() {
    private val service: TaskApi = service(TaskApi::class.java)

    val amountLive = MutableLiveData<Amount>()
    val userLive = MutableLiveData<User>()
    val bottleLive = MutableLiveData<Bottle>()
    val friendLive = MutableLiveData<Friend>()
    val levelLive = MutableLiveData<Level>()
    val messageLive = MutableLiveData<Message>()
    val mustVideoCountLive = MutableLiveData<Int>()
    val taskListLive = MutableLiveData<List<Task>>()
    val fishTankLive = MutableLiveData<FishTank>()

    val amountDataLive = MutableLiveData<AmountData>()
    val signHomeLive = MutableLiveData<SignHome>()

    /**
     * Only signVideo sets this, and only to true.
     */
    val videoSignedLive = MutableLiveData<Boolean>()

    val spareLive = MutableLiveData<Spare>()

    /**
     * Only loadHome writes this flag.
     */
    val loadingLive = MutableLiveData<Boolean>()

    // The names the screens read these under (TaskFragment, SignDialog, TaskRewardDialog).
    fun getAmount(): MutableLiveData<Amount> = amountLive
    fun getUser(): MutableLiveData<User> = userLive
    fun getBottle(): MutableLiveData<Bottle> = bottleLive
    fun getFriend(): MutableLiveData<Friend> = friendLive
    fun getMessage(): MutableLiveData<Message> = messageLive
    fun getMustVideoCount(): MutableLiveData<Int> = mustVideoCountLive
    fun getTaskList(): MutableLiveData<List<Task>> = taskListLive
    fun getFishTank(): MutableLiveData<FishTank> = fishTankLive
    fun getAmountData(): MutableLiveData<AmountData> = amountDataLive
    fun getSignHome(): MutableLiveData<SignHome> = signHomeLive
    fun getVideoSigned(): MutableLiveData<Boolean> = videoSignedLive
    fun getSpare(): MutableLiveData<Spare> = spareLive
    fun getLoading(): MutableLiveData<Boolean> = loadingLive

    /**
     * A null TaskData leaves every field as it was and skips initTask. The fields are written with
     * setValue, so this has to run on the main thread.
     */
    private fun initData(data: TaskData?) {
        if (data != null) {
            amountLive.value = data.amount
            bottleLive.value = data.bottle
            friendLive.value = data.friend
            levelLive.value = data.level
            messageLive.value = data.message
            mustVideoCountLive.value = data.mustVideoCount
            taskListLive.value = data.task
            fishTankLive.value = data.fishTank
            userLive.value = data.user

            spareLive.value = data.spare
            initTask()
        }
    }

    /**
     * Positions in taskListLive, not task ids. The timer ticks only while this list is non-empty.
     */
    val readyTaskIndexes = MutableLiveData<List<Int>>()
    /**
     * The timer restarts only when the current job has been cancelled. A running timer is left
     * alone, so repeated reloads never stack timers. For example, states [A, TTL, TTL] give [1, 2]
     * and keep or start the timer.
     */
    private fun initTask() {
        logDebug("initTask", "timedelay")
        val ls = mutableListOf<Int>()
        taskListLive.value?.forEachIndexed { pos, task ->
            if (task.buttonState == "TTL") ls.add(pos)
        }
        readyTaskIndexes.value = ls
        if (ls.isNotEmpty()) {
            if (job.isCancelled) {
                logDebug("start", "timedelay")
                job = launchTimer()
            }
        } else {
            if (job.isActive) {
                logDebug("cancel", "timedelay")
                job.cancel()
            }
        }
    }

    // Ticks once a second while there are tasks counting down.
    private var job: Job = launchTimer()

    /**
     * The loop never ends by itself. It stops only through cancel, which delay observes. The job
     * field calls this during construction. When no data has arrived, the first tick finds no
     * indexes and cancels it.
     */
    private fun launchTimer(): Job = viewModelScope.launch {
        while (true) {
            logDebug("delay", "timedelay")
            delay(1000L)
            tickTasks()
        }
    }

    // Counts the TTL of every ready task down by one and reloads home when one runs out;
    // stops the timer when there is nothing left to count.
    private fun tickTasks() {
        // Each decrement changes the Task objects in place, so taskListLive itself does not emit.
        // Re-posting readyTaskIndexes at the end is what tells observers to re-read the TTLs. A
        // task at 3 reaches 0 after three ticks and triggers loadHome. It repeats on later ticks
        // until the reloaded list replaces it.
        val indexes = readyTaskIndexes.value
        if (!indexes.isNullOrEmpty()) {
            val tasks = taskListLive.value
            if (!tasks.isNullOrEmpty()) {
                readyTaskIndexes.value?.forEach { pos ->
                    if (pos < taskListLive.value!!.size) {
                        val task = taskListLive.value!![pos]
                        task.buttonTtl = task.buttonTtl - 1
                        if (taskListLive.value!![pos].buttonTtl <= 0) {
                            loadHome()
                        }
                    }
                }
                readyTaskIndexes.postValue(readyTaskIndexes.value)
                return
            }
        }
        // Reached when there are no ready positions or the task list is empty.
        job.cancel()
    }

    fun loadHome() {
        // The fetch and initData both run inside onStart, between the two flag writes. The
        // callback block also sets the flag to false.
        launchKtx {
            onStart {
                loadingLive.value = true
                initData(service.getFishPond().data)
                loadingLive.value = false
            }
            callback {
                loadingLive.value = false
            }
        }
    }

    fun loadSign() {
        launch { signHomeLive.value = service.getSign().data }
    }

    fun rewardWithAd(adId: String) {
        // The task id comes from the last published AmountData, so without one there is nothing to
        // reward.
        if (amountDataLive.value == null) return
        val taskId = amountDataLive.value?.taskId!!
        launch {
            val data = service.addRewardBonus(RewardId(taskId, adId))
            // These fields of the response are overwritten locally before publishing. Observers
            // then see the task this request was for and an addition type of 0.
            data.data?.taskId = taskId
            data.data?.rewardAdditionType = 0
            amountDataLive.value = data.data
            initData(service.getFishPond().data)
        }
    }

    fun signVideo(ad: String) {
        launch {
            val data = service.doubleSign(TransId(ad))
            data.data?.rewardAdditionType = 0
            amountDataLive.value = data.data
            videoSignedLive.value = true
            initData(service.getFishPond().data)
        }
    }

    fun bottle(ad: String) {
        launch {
            val data = service.receiveBottle(TransId(ad))
            data.data?.rewardAdditionType = 0
            amountDataLive.value = data.data
            initData(service.getFishPond().data)
        }
    }

    fun finishTask(taskId: Int, it: String) {
        launch {
            val data = service.finishTask(RewardId(taskId, it))
            // Only code 20000 continues to reward(taskId), which does its own home reload. Any
            // other code reloads home directly.
            if (data.code == 20000) {
                reward(taskId)
            } else {
                initData(service.getFishPond().data)
            }
        }
    }

    fun reward(taskId: Int) {
        launch {
            val data = service.claimReward(RewardId(taskId))
            data.data?.taskId = taskId
            amountDataLive.value = data.data
            initData(service.getFishPond().data)
        }
    }

    /**
     * The response is discarded and no state is refreshed.
     */
    fun share() {
        launch { service.share() }
    }

    /**
     * This follows the same pattern as bottle and signVideo, but calls chargeAmount with the given
     * type.
     */
    fun charge(type: String) {
        launch {
            val data = service.chargeAmount(RewardType(type))
            data.data?.rewardAdditionType = 0
            amountDataLive.value = data.data
            initData(service.getFishPond().data)
        }
    }
}
