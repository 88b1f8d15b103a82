/*
 * Sends the room, voice chat, scene and homework-image requests as JSON posts through the base
 * class's sendJsonPost. Each method builds an HttpRequestParams body from its arguments and picks
 * an endpoint constant from AskBusinessConfig. It passes the caller's callback straight through,
 * so results arrive only through that callback, and every method returns nothing. No state is kept
 * between calls.
 */
package com.elbevio.ubiqask.modules.aidia.model

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class AidiaHttpManager(context: Context) : BaseHttpBusiness(context) {


    /**
     * Null string arguments are left out of the body rather than sent, while needGreetting and
     * setAvatar are always added, as 1 and 0 unless the caller gives other values.
     */
    fun createRoom(
        sourceFrom: String?,
        sessionId: String?,
        sceneType: String?,
        greeting: String?,
        needGreetting: Int = 1,
        setAvatar: Int = 0,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams().apply {
            sourceFrom?.let { addBodyParam("sourceFrom", it) }
            sessionId?.let { addBodyParam("sessionId", it) }
            sceneType?.let { addBodyParam("sceneType", it) }
            greeting?.let { addBodyParam("greeting", it) }
            addBodyParam("needGreetting", needGreetting)
            addBodyParam("setAvatar", setAvatar)
        }
        this.sendJsonPost(AskBusinessConfig.VIDEO_CHAT_CREATE, params, requestCallBack)
    }

    fun startVoiceChat(
        taskId: String,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams().apply {
            addBodyParam("taskId", taskId)
        }
        sendJsonPost(
            AskBusinessConfig.VIDEO_STREAM_PUSH, params, requestCallBack
        )
    }


    /**
     * As with createRoom, a null sessionId or sceneType is omitted, so a call with both null adds
     * no body parameters at all.
     */
    fun switchScene(
        sessionId: String?,
        sceneType: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams().apply {
            sessionId?.let { addBodyParam("sessionId", it) }
            sceneType?.let { addBodyParam("sceneType", it) }
        }
        sendJsonPost(
            AskBusinessConfig.VIDEO_SCENE_SWTICH, params, requestCallBack
        )
    }

    fun stopVoiceChat(
        taskId: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams().apply {
            addBodyParam("taskId", taskId)
        }
        sendJsonPost(
            AskBusinessConfig.VIDEO_CHAT_STOP, params, requestCallBack
        )
    }

    /**
     * Sends the whole URL list as one images value through addBodyParamObj, with no session id.
     */
    fun submitRecords(urls: List<String>, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams().apply {
            addBodyParamObj("images", urls)
        }
        sendJsonPost(
            AskBusinessConfig.LEARNING_ANAYSIS_SUBMIT_RECORDS, params, requestCallBack
        )
    }

    /**
     * Unlike the URL overload, this one posts image ids to the lite endpoint and sends uploadId
     * under the sessionId key.
     */
    fun submitRecords(uploadId: String, imageIds: List<String>, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams().apply {
            addBodyParamObj("images", imageIds)
            addBodyParam("sessionId", uploadId)
        }
        sendJsonPost(
            AskBusinessConfig.LEARNING_ANAYSIS_SUBMIT_RECORDS_LITE, params, requestCallBack
        )
    }

    /**
     * Posts one image for a session with its id and URL together; deleteHomeworkImage takes the
     * same session and image id pair but no URL.
     */
    fun submitHomeworkImage(sessionId: String, imageId: String, imageUrl: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams().apply {
            addBodyParam("sessionId", sessionId)
            addBodyParam("imageId", imageId)
            addBodyParam("imageUrl", imageUrl)
        }
        sendJsonPost(
            AskBusinessConfig.ADD_HOMEWORK_IMAGE, params, requestCallBack
        )
    }

    fun deleteHomeworkImage(sessionId: String, imageId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams().apply {
            addBodyParam("sessionId", sessionId)
            addBodyParam("imageId", imageId)
        }
        sendJsonPost(
            AskBusinessConfig.DELETE_HOMEWORK_IMAGE, params, requestCallBack
        )
    }
}
