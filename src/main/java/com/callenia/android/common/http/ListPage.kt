/*
 * Holds paging state, with a page number starting at 1, 30 rows per page and a last-page flag.
 */
package com.callenia.android.common.http

import androidx.annotation.Keep

@Keep
data class ListPage(
    /** 当前页码 */
        var page: Int = 1,
    /** 每页返回数量 */
        var list_rows: Int = 30,
    /** 是否是最后一页 */
        var isLast: Boolean = false,
)
