/*
 * Powers a friend's detail dialog: each action reads the friend id from userId, sends one
 * FriendService request inside launch and posts the result to LiveData. userId must be set first,
 * because every method dereferences it with !! and throws NullPointerException when it is empty.
 */
package app.home.dialog

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.friend.ApplyUser
import com.callenia.module.home.friend.FriendHome
import com.callenia.module.home.friend.FriendService
import com.callenia.module.home.friend.FriendUser
import com.callenia.module.home.task.AmountData

class FriendViewModel : BaseViewModel() {

    private val friendService = service(FriendService::class.java)
    private val friendHomeLiveData = MutableLiveData<FriendHome>()
    val friendHome = friendHomeLiveData

    private val amountDataLiveData = MutableLiveData<AmountData>()
    val amountData = amountDataLiveData

    private val deleteSuccessLiveData = MutableLiveData<Boolean>()
    val deleteSuccess = deleteSuccessLiveData

    val userId = MutableLiveData<Int>()

    fun deleteFriend() {
        launch {
            val body = ApplyUser(userId.value!!)
            friendService.del(body)
            // Set only after del returns without throwing, so a failed request leaves
            // deleteSuccess unchanged.
            deleteSuccessLiveData.value = true
        }
    }

    fun loadData() {
        launch {
            val body = FriendUser(userId.value!!)
            val friend = friendService.friend(body).data
            friendHomeLiveData.value = friend
        }
    }

    fun patFriend() {
        launch {
            val body = FriendUser(userId.value!!)
            val amount = friendService.pat(body).data
            // A null result skips this reset and is posted as null; afterwards loadData refreshes
            // the friend data.
            amount?.rewardAdditionType = 0
            amountDataLiveData.value = amount
            loadData()
        }
    }
}
