package app.home.personal

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.my.personal.UserCenter

class PersonalViewModel : BaseViewModel() {
    val loadingState = MutableLiveData<Boolean>()
    val userCenter = MutableLiveData<UserCenter>()
    private val service = service<UserCenterService>()

    fun loadData() {
        launchKtx {
            // loadingState is reset in onError too, so a failed request does not leave it true.
            onStart = {
                loadingState.value = true
                userCenter.value = service.getUserCenter().data
                loadingState.value = false
            }
            onError = { error ->
                loadingState.value = false
            }
        }
    }

    fun saveDate(user: UserCenter, close: () -> Unit) {
        launchKtx {
            // userCenter and close only follow a successful updateUserCenter call. The dialogs
            // have already written the refused value into the shared user, so it is read again.
            onStart = {
                service.updateUserCenter(user)
                userCenter.value = user
                close()
            }
            onError = { error ->
                loadData()
            }
        }
    }
}
