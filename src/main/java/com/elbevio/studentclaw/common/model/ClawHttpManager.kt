/*
 * Builds request bodies for the chat module's endpoints and sends them through BaseHttpBusiness
 * helpers. Each method starts a fresh HttpRequestParams, adds only the fields that apply, and
 * posts to a ClawBusinessConfig endpoint. chat alone uses sendJsonStreamPost, so its callback
 * receives the reply as it arrives, while the other methods use sendJsonPost. Optional text and
 * list fields are left out when null or empty.
 */
package com.elbevio.studentclaw.common.model

import android.content.Context
import com.elbevio.studentclaw.common.ClawBusinessConfig
import com.elbevio.studentclaw.common.utils.ClawTimeLoger
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 讲题模块内部使用的 HTTP 业务管理类
 * 继承 BaseHttpBusiness，使用基类提供的便捷方法
 */
class ClawHttpManager(context: Context) : BaseHttpBusiness(context) {

    //================  jiangTi ======================================================

    fun chat(
        content: String?,
        images: List<String>?,
        newChat: Boolean,
        interactionId: String?,
        historyFirst: Int = 0,
        requestCallBack: HttpCallBack?
    ) {
        val httpRequestParams = HttpRequestParams()
        // A null or empty message is left out, so a call carrying only images sends no "message"
        // field.
        if (content != null && content.isNotEmpty()) {
            httpRequestParams.addBodyParam("message", content)
        }
        // imgUrls is sent only when the list has at least one entry.
        if (!images.isNullOrEmpty()) {
            httpRequestParams.addBodyParamObj("imgUrls", images)
        }
        // The flag goes out as a number: true becomes 1 and false becomes 0.
        if (newChat) {
            httpRequestParams.addBodyParamObj("newChat", 1)
        } else {
            httpRequestParams.addBodyParamObj("newChat", 0)
        }
        httpRequestParams.addBodyParamObj("historyFirst", historyFirst)
        // Added even when null, unlike getQuestionExplainDetail, which leaves out an empty id.
        httpRequestParams.addBodyParamObj("interactionId", interactionId)
        
        ClawTimeLoger.log("调用chat接口 start : $content")
        // The streaming post hands the callback to the base class, which is what lets
        // ClawChatPresenter receive the reply line by line.
        sendJsonStreamPost(ClawBusinessConfig.CHAT, httpRequestParams, requestCallBack)
    }

    /**
     * 查询小爪币余额
     */
    fun getCoinBalance(requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // Sent with an empty body.
        sendJsonPost(ClawBusinessConfig.COIN_BALANCE, httpRequestParams, requestCallBack)
    }

    /**
     * 获取问题解析详情
     * @param interactionId 问题交互id
     * @param requestCallBack 请求回调
     */
    fun getQuestionExplainDetail(interactionId: String? = null, requestCallBack: HttpCallBack? = null) {
        val httpRequestParams = HttpRequestParams()
        // A null or empty id leaves the body empty.
        if (!interactionId.isNullOrEmpty()) {
            httpRequestParams.addBodyParam("interactionId", interactionId)
        }
        sendJsonPost(ClawBusinessConfig.QUESTION_EXPLAIN_DETAIL, httpRequestParams, requestCallBack)
    }

    /**
     * 提交评价反馈
     */
    fun submitFeedback(
        labels: List<String>,
        remark: String?,
        imageUrls: List<String>,
        requestCallBack: HttpCallBack?
    ) {
        val httpRequestParams = HttpRequestParams()
        // issueTags is always sent, even as an empty list, while remark and images are left out
        // when empty.
        httpRequestParams.addBodyParamObj("issueTags", labels)
        if (!remark.isNullOrEmpty()) {
            httpRequestParams.addBodyParam("otherContent", remark)
        }
        if (imageUrls.isNotEmpty()) {
            httpRequestParams.addBodyParamObj("imageUrls", imageUrls)
        }
        sendJsonPost(ClawBusinessConfig.FEEDBACK_SUBMIT, httpRequestParams, requestCallBack)
    }

    /**
     * 获取新用户问候语文案
     */
    fun requestNewUserGreeting(requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        sendJsonPost(ClawBusinessConfig.NEW_USER_GREETING, httpRequestParams, requestCallBack)
    }

    /**
     * 主动触发接口
     *
     * @param type 触发类型
     * @param requestCallBack 请求回调
     */
    fun sendUp(type: Int, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // The numeric trigger type is the only body field.
        httpRequestParams.addBodyParamObj("type", type)
        sendJsonPost(ClawBusinessConfig.SEND_UP, httpRequestParams, requestCallBack)
    }




}
