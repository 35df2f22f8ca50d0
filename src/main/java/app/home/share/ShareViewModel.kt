package app.home.share

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.share.ShareImage

/**
 * The share screen's state, shared by ShareActivity and its ShareDialog: the poster images from
 * `share`, and which WeChat target the user picked in the dialog (1 chat, 2 moments).
 */
class ShareViewModel : BaseViewModel() {
    private val service = service<ShareService>()

    val shareImage = MutableLiveData<ShareImage>()
    val shareStatus = MutableLiveData<Int>()

    fun loadData() {
        launch { shareImage.value = service.fetchShareImage().data }
    }

    /** Share into a WeChat chat. */
    fun setStatusOne() {
        shareStatus.value = 1
    }

    /** Share to the WeChat moments timeline. */
    fun setStatusTwo() {
        shareStatus.value = 2
    }
}
