/*
 * Loads the user's "my" page through MyApi and publishes its parts as LiveData for a screen to
 * observe. loadMy fetches getMine and splits the response into two link lists, the current
 * progress and a VipCard summary built from that progress. rewardTeam calls usePrivilegeCard for a
 * team and then runs loadMy again, so every field is refreshed afterwards.
 */
package app.home.my

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import app.vip.card.VipCard
import com.callenia.android.common.http.service
import com.callenia.module.home.my.CurrentProgress
import com.callenia.module.home.my.Id
import com.callenia.module.home.my.MyLink

class MyViewModel : BaseViewModel() {
    private val api = service<MyApi>()

    val loading = MutableLiveData<Boolean>()
    val primaryLinks = MutableLiveData<List<MyLink>>()
    val secondaryLinks = MutableLiveData<List<MyLink>>()
    val progress = MutableLiveData<CurrentProgress>()

    /**
     * This is set only when the response has data. If the data is null, the link lists and
     * progress become null but the previous summary stays in place.
     */
    val progressSummary = MutableLiveData<VipCard>()

    fun rewardTeam(teamId: Int) {
        launch {
            api.usePrivilegeCard(Id(teamId))
            loadMy()
        }
    }

    fun loadMy() {
        // Nothing shown here sets loading to true, so a caller must set it before calling loadMy.
        launchKtx {
            onStart = {
                val my = api.getMine()
                loading.value = false
                primaryLinks.value = my.data?.amountAreaMenu
                secondaryLinks.value = my.data?.bottomAreaMenu
                progress.value = my.data?.currentProgress
                my.data?.let { data ->
                    // VipCard is Java, so its arguments go by position: grade, value, percentage,
                    // count, intro, all grades.
                    progressSummary.value = VipCard(
                        data.currentProgress.grade,
                        data.currentProgress.user_value3,
                        data.currentProgress.percentage,
                        data.currentProgress.lost_count,
                        data.currentProgress.intro,
                        data.allProgress,
                    )
                }
            }
            callback = {
                loading.value = false
            }
        }
    }

}
