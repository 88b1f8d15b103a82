/*
 * Wraps the video-chat backend calls. Each method builds an HttpRequestParams body and passes it,
 * with the caller's callback, to the inherited sendJsonPost. These methods return nothing, so any
 * outcome reaches the caller only through that callback. createRoom and switchScene identify a
 * session by sessionId, while startVoiceChat and stopVoiceChat use a taskId. Endpoints come from
 * AskBusinessConfig constants.
 */
package com.elbevio.ubiqask.modules.aichat.model

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 视频对话相关的HTTP请求管理器
 */
class VideoChatHttpManager constructor(context: Context?) : BaseHttpBusiness(context) {

    /**
     * 视频实时通话创建
     */
    fun createRoom(
        sessionId: String?,
        sceneType: String?,
        greeting: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        // A null argument leaves its key out of the body rather than sending it. For example, a
        // null greeting posts only sessionId and sceneType.
        sessionId?.let { params.addBodyParam("sessionId", it) }
        sceneType?.let { params.addBodyParam("sceneType", it) }
        greeting?.let { params.addBodyParam("greeting", it) }

        sendJsonPost(AskBusinessConfig.VIDEO_CHAT_CREATE, params, requestCallBack)
    }

    fun startVoiceChat(taskId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // taskId is non-null here, so the body always carries it.
        params.addBodyParam("taskId", taskId)
        sendJsonPost(AskBusinessConfig.VIDEO_STREAM_PUSH, params, requestCallBack)
    }

    /**
     * 视频场景切换
     */
    fun switchScene(
        sessionId: String?,
        sceneType: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        sessionId?.let { params.addBodyParam("sessionId", it) }
        sceneType?.let { params.addBodyParam("sceneType", it) }

        sendJsonPost(AskBusinessConfig.VIDEO_SCENE_SWTICH, params, requestCallBack)
    }

    /**
     * 视频实时通话结束
     */
    fun stopVoiceChat(
        taskId: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        // Unlike the optional fields in createRoom, taskId is added even when it is null.
        params.addBodyParam("taskId", taskId)

        sendJsonPost(AskBusinessConfig.VIDEO_CHAT_STOP, params, requestCallBack)
    }
}
