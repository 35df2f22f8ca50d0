/*
 * Drives a friend search: search wraps the nickname in a SearchFriend and passes it to the private
 * runSearch, which switches searching on around the request and posts the result to searchResults.
 * loadRecommend fills recommendations only while no search result exists, and addFriend sends an
 * apply request for a chosen item.
 */
package app.home.search

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.ListResult
import com.callenia.android.common.http.service
import com.callenia.module.home.search.AddFriend
import com.callenia.module.home.search.SearchFriend
import com.callenia.module.home.search.SearchItem
import com.callenia.module.home.search.SearchService

class SearchViewModel : BaseViewModel() {
    val searchResults = MutableLiveData<ListResult<SearchItem>>()
    private val searchService = service<SearchService>()
    val recommendations = MutableLiveData<List<SearchItem>>()
    val searching = MutableLiveData<Boolean>()

    private fun runSearch(friend: SearchFriend) {
        // searching is set before the coroutine starts, and both the success and the error branch
        // set it back to false, so a failed request does not leave it stuck on.
        searching.value = true
        launchKtx {
            onStart = {
                val data = searchService.list(friend)
                searchResults.value = data.data
                searching.value = false
            }
            onError = { error ->
                searching.value = false
            }
        }
    }

    fun loadRecommend() {
        launch {
            val data = searchService.recommend().data
            // Recommendations are only shown while there is no search result yet
            if (searchResults.value == null) {
                recommendations.value = data
            }
        }
    }

    fun addFriend(item: SearchItem) {
        launch {
            val friend = AddFriend(item.user_id)
            // Only the item's user_id is sent, and the result of apply is not read.
            searchService.apply(friend)
        }
    }

    fun search(nickName: String) {
        runSearch(SearchFriend(nickName, 1, 100))
    }

    fun reset() {
    }
}
