/*
 * Pages through a user's list of applications and lets the screen accept or refuse one of them by
 * id. The ListPage held in pageConfig acts as a shared cursor. After each response, loadData
 * records isLastPage and advances page, so repeated calls move forward until the last page.
 */
package app.user.message.viewmodel

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.service
import com.callenia.module.home.message.user.ApplyItem
import com.callenia.module.home.message.user.UserId
import com.callenia.module.home.message.user.UserMessageService

class UserViewModel : BaseViewModel() {
    private val pageConfig = MutableLiveData<ListPage>()
    private val service = service<UserMessageService>()
    val hasMore = MutableLiveData<Boolean>() // 没有更多了
    val loading = MutableLiveData<Boolean>() // 加载数据中
    val applyList = MutableLiveData<ListResult<ApplyItem>>() // 申请列表

    fun loadData(reset: Boolean = false) {
        // On first use this starts at page 1 with 20 items. The same object is changed in place
        // afterwards, which is why reset rewinds it directly.
        val page = pageConfig.value ?: ListPage(1, 20)
        if (reset) {
            page.page = 1; page.isLast = false
        }
        // After the last page has loaded, further calls make no request and only set hasMore to
        // false, until a reset.
        if (page.isLast) {
            hasMore.value = false
            return
        }
        pageConfig.value = page
        launchKtx {
            onStart = {
                val resp = service.applyList(page)
                applyList.value = resp.data
                page.isLast = resp.data!!.isLastPage
                page.page++
                pageConfig.value = page
                loading.value = false
            }
            callback = {
                loading.value = false
            }
        }
    }

    fun accept(id: Int) {
        launch {
            service.accept(UserId(id))
        }
    }

    fun refuse(id: Int) {
        launch {
            service.refuse(UserId(id))
        }
    }

}
