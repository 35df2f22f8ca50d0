package com.callenia.common.kts

import androidx.annotation.Keep

/** What the server's share details (JSON text in `data`) say to share to WeChat. */
@Keep
data class ShareData(
    val url: String = "",
    val title: String = "",
    val subtitle: String = "",
    val text: String = ""
)
