/*
 * Gson wrapper whose summarize field is filled from the key summarize, otherwise null.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.annotations.SerializedName
import com.elbevio.ubiqask.modules.topic.domain.SummarizeInfo

/**
 * 会话总结接口的返回
 */
class QuestionSummary {
    @SerializedName("summarize")
    var summarize: SummarizeInfo? = null
}
