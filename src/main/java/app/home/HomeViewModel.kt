/*
 * Holds home-screen state as LiveData and fills it from HomeApi calls run through BaseViewModel's
 * launch and launchKtx. Each loader writes its result into its own LiveData and clears a matching
 * loading flag. loadUserList pages through friends using the last result it holds.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.service
import com.callenia.module.home.Amount
import com.callenia.module.home.FishImage
import com.callenia.module.home.UserItem
import com.callenia.module.home.task.AmountData
import com.callenia.module.home.task.TransId

class HomeViewModel : BaseViewModel() {

    private val service = service(HomeApi::class.java)

    private val amountLiveData = MutableLiveData<Amount>()
    /**
     * Exposes the same object as amountLiveData, so callers can also write to it.
     */
    val amount: MutableLiveData<Amount> get() = amountLiveData

    val loading = MutableLiveData<Boolean>()
    val imageLoading = MutableLiveData<Boolean>()
    val userList = MutableLiveData<ListResult<UserItem>>()
    val imageList = MutableLiveData<List<FishImage>>()
    val amountData = MutableLiveData<AmountData>()
    val userListLoading = MutableLiveData<Boolean>()

    /**
     * A null amount is ignored, so observers keep the last value.
     */
    fun setAmount(amount: Amount?) {
        if (amount != null) {
            amountLiveData.value = amount
        }
    }

    fun fetchCoinAd(entityId: String) {
        launch {
            val amountTaskResult = service.receiveVideoAmount(TransId(entityId))
            val data = amountTaskResult.data
            // The reward type is reset to 0 before publishing. Null data is published as null.
            data?.rewardAdditionType = 0
            amountData.value = data
        }
    }

    fun loadImage() {
        launchKtx {
            onStart = {
                imageList.value = service.fetchFish().data?.data
                imageLoading.value = false
            }
            callback = {
                imageLoading.value = false
            }
        }
    }

    fun loadUserList(refresh: Boolean = false) {
        // Page numbers start at 1. For example, a held result at page 2 that is not the last page
        // requests page 3 of 100 items, and a refresh restarts at page 1.
        var currentPage = 1
        if (refresh) {
            userList.value = null
        }
        if (userList.value != null) {
            if (userList.value!!.isLastPage) {
                return
            }
            currentPage = userList.value!!.currentPage + 1
        }
        // Each fetch replaces userList with just the new page rather than adding to it.
        launchKtx {
            onStart = {
                userList.value = service.fetchFriends(ListPage(currentPage, 100)).data
                userListLoading.value = false
            }
            callback = {
                userListLoading.value = false
            }
        }
    }
}
