/*
 * Maps a paged list response, using Gson names that match the response's snake_case keys.
 */
package com.callenia.android.common.http

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ListResult<T>(
    /** 当前页 */
    @SerializedName("current_page") val currentPage: Int,
    /** 列表 */
    @SerializedName("data") val list: List<T>,
    /** 最后一页 */
    @SerializedName("last_page") val lastPage: Int,
    /** 每页数量 */
    @SerializedName("per_page") val perPage: Int,
    /** 数据总数 */
    val total: Int
) {
    /**
     * True when the two page numbers match, for example currentPage 3 and lastPage 3.
     */
    val isLastPage get() = currentPage == lastPage
}
