/*
 * Pages through system messages from the user message service and publishes each fetched page
 * through listResult. pageConfig keeps the page number and last-page flag between calls, and reset
 * starts again from page one.
 */
package app.message.system

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.ListPage
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.service
import com.callenia.module.home.message.system.SystemData
import com.callenia.module.home.message.user.UserMessageService

class SystemViewModel : BaseViewModel() {
    private val pageConfig: MutableLiveData<ListPage> = MutableLiveData()
    private val messageService = service(UserMessageService::class.java)
    val listResult: MutableLiveData<ListResult<SystemData>> = MutableLiveData<ListResult<SystemData>>()
    val noMoreData = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    fun loadData(reset: Boolean = false) {
        // The same ListPage object is reused and changed in place, so its page counter and isLast
        // flag carry over from one call to the next.
        val page = pageConfig.value ?: ListPage(1, 20)
        if (reset) {
            page.page = 1
            page.isLast = false
        }

        if (page.isLast) {
            noMoreData.value = false
            return
        }
        pageConfig.value = page
        launchKtx {
            // On success, isLast is taken from the response and the page moves forward, for
            // example from 1 to 2, so a later call stops early once the last page is reached. A
            // response without data throws at the !!.
            onStart = {
                val data = messageService.message(page)
                listResult.value = data.data
                page.isLast =data.data!!.isLastPage
                page.page =page.page + 1
                pageConfig.value = page
                loading.value = false
            }
            callback = {
                loading.value = false
            }
        }
    }
}
