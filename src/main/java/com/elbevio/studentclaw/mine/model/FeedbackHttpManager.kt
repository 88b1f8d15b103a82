/*
 * Builds the JSON body for one feedback submission and posts it to FEEDBACK_SUBMIT through the
 * base class's sendJsonPost. The outcome reaches the caller only through the given HttpCallBack.
 */
package com.elbevio.studentclaw.mine.model

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 意见反馈 HTTP 管理器
 */
class FeedbackHttpManager(context: Context) : BaseHttpBusiness(context) {

    /**
     * 提交意见反馈
     *
     * @param satisfactionLevel 满意度
     * @param content 反馈内容
     * @param contactPhone 联系电话（可选）
     * @param imageUrls 图片URL列表
     */
    fun submitFeedback(
        satisfactionLevel: Int,
        content: String,
        contactPhone: String?,
        imageUrls: List<String>,
        requestCallBack: HttpCallBack?,
    ) {
        val params = HttpRequestParams()
        // Added as an object, not a string, so it keeps its numeric type; no range check is made
        // here.
        params.addBodyParamObj("satisfactionLevel", satisfactionLevel)
        params.addBodyParam("content", content)
        // If no phone is given, the key is left out entirely rather than sent blank.
        if (!contactPhone.isNullOrEmpty()) {
            params.addBodyParam("contactPhone", contactPhone)
        }
        // Always sent, even when the list is empty.
        params.addBodyParamObj("imageUrls", imageUrls)
        sendJsonPost(AskBusinessConfig.FEEDBACK_SUBMIT, params, requestCallBack)
    }
}
