/*
 * Holds home-screen game state as LiveData filled from TaskService. loadIndex stores the home
 * index in gameData and, when more than five games are listed as taken, chains loadSign to fill
 * taskDay. finishTask and reward post to the service, then reload the index. A loop started at
 * construction shows one horn message from the latest gameData every four seconds.
 */
package app.home.game.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.game.vm.GameData
import com.callenia.module.home.game.vm.Horn
import com.callenia.module.home.game.vm.TaskDayData
import com.callenia.module.home.task.RewardId
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GameHomeViewModel : BaseViewModel() {

    private val service = service<TaskService>()

    val gameData = MutableLiveData<GameData>()
    val taskDay = MutableLiveData<TaskDayData>()

    val loading = MutableLiveData<Boolean>()

    val horn = MutableLiveData<Horn>()

    /**
     * Position of the next horn message to show; it carries over between loop rounds.
     */
    private var hornIndex = 0

    init {
        // Rotate through the horn messages every 4 seconds
        viewModelScope.launch {
            delay(4000)
            while (true) {
                gameData.value?.let {
                    if (it.horn.isNotEmpty()) {
                        // Wraps the index, which also covers a list that shrank after a reload:
                        // index 4 with a two-entry list restarts at 0.
                        if (hornIndex >= it.horn.size) {
                            hornIndex = 0
                        }
                        horn.value = it.horn[hornIndex]
                        hornIndex++
                    }
                }
                delay(4000)
            }
        }
    }

    fun loadSign() {
        launch {
            val result = service.getNewTaskList()
            taskDay.value = result.data?.task
        }
    }

    fun finishTask(type: Int, rewardId: String) {
        launch {
            service.finishTask(RewardId(type, rewardId))
            // Reloading here refreshes gameData after the task is finished.
            loadIndex()
        }
    }

    fun reward(type: Int) {
        launch {
            service.receiveReward(RewardId(type))
            loadIndex()
        }
    }

    fun loadIndex(){
        launchKtx {
            onStart {
                with(service.getHomeIndex()) {
                    gameData.value = data
                    // Six or more entries trigger loadSign; exactly five do not.
                    if (data?.game_list_take?.size!! > 5){
                        loadSign()
                    }
                }
                loading.value = false
            }
            callback {
                loading.value = false
            }
        }
    }
}
