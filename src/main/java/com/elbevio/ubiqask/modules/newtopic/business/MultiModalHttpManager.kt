/*
 * Builds request bodies for the multimodal classroom endpoints and sends them through the post
 * helpers inherited from BaseHttpBusiness. Each method creates a new HttpRequestParams, fills its
 * body fields and posts to a URL constant from AskBusinessConfig or ClawBusinessConfig, handing
 * the result to the caller's HttpCallBack. The explain variants, stepExplain,
 * searchQuestionByPhoto and getSolutionStream use sendJsonStreamPost with a write and read timeout
 * of 60. The other methods use sendJsonPost with the default timeout. The class declares no
 * fields, so its methods share no state of their own.
 */
package com.elbevio.ubiqask.modules.newtopic.business

import android.content.Context
import android.util.Log

import com.elbevio.studentclaw.common.ClawBusinessConfig
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * The context may be null and is passed unchanged to BaseHttpBusiness, which performs every send
 * below.
 */
class MultiModalHttpManager(context: Context?) : BaseHttpBusiness(context) {

    /**
     * 启动课堂信息
     */
    fun requestClassroomInfo(
        sessionId: String,
        classroomType: Int,
        restart: Int,
        solutionType: String? = null,
        scene: String? = null,
        requestCallBack: HttpCallBack?
    ) {
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("sessionId", sessionId)
        httpRequestParams.addBodyParam("classroomType", classroomType)
        httpRequestParams.addBodyParam("restart", restart)
        // solutionType is added even when null, whereas scene is added only when non-null, so how
        // a null solutionType appears in the body depends on addBodyParam.
        httpRequestParams.addBodyParam("solutionType", solutionType)
        scene?.let {
            httpRequestParams.addBodyParam("scene", scene)
        }
        sendJsonPost(AskBusinessConfig.MULTIMODAL_CLASSROOMINFO, httpRequestParams, requestCallBack)
    }

    /**
     * 获取会话信息
     */
    fun requestSessionInfo(sessionId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("sessionId", sessionId)
        sendJsonPost(AskBusinessConfig.MULTIMODAL_SESSIONINFO, httpRequestParams, requestCallBack)
    }

    /**
     * 意图分析
     */
    fun analysisIntent(
        sessionId: String,
        classroomType: Int,
        asrText: String?,
        text: String?,
        interactionId: String,
        segmentId: Int,
        requestCallBack: HttpCallBack?
    ) {
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("sessionId", sessionId)
        httpRequestParams.addBodyParam("classroomType", classroomType)
        // asrText and text are both nullable and are added as given, so a request can carry either
        // one, both or neither.
        httpRequestParams.addBodyParam("asrText", asrText)
        httpRequestParams.addBodyParam("text", text)
        httpRequestParams.addBodyParam("interactionId", interactionId)
        httpRequestParams.addBodyParam("segmentId", segmentId)
        sendJsonPost(AskBusinessConfig.MULTIMODAL_INTENTANALYSIS, httpRequestParams, requestCallBack)
    }

    /**
     * Each map entry becomes a body field under its own key via addBodyParamObj, so the caller
     * decides the field names; an empty map posts a body with no fields.
     */
    fun explain(map: Map<String, Any>, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // 遍历并添加所有参数
        for ((key, value) in map) {
            httpRequestParams.addBodyParamObj(key, value)
        }
        // A longer write and read timeout is set for this streamed response; the unit is whatever
        // HttpRequestParams uses.
        httpRequestParams.setWriteAndreadTimeOut(60)
        sendJsonStreamPost(AskBusinessConfig.MULTIMODAL_EXPLAIN, httpRequestParams, requestCallBack)
    }

    /**
     * Forwards to the full overload with latestUserResponse and interactionId set to null.
     */
    fun explain(
        sessionId: String,
        asrText: String?,
        text: String?,
        classroomType: Int,
        restart: Int,
        solutionType: String?,
        requestCallBack: HttpCallBack?
    ) {
        explain(sessionId, asrText, text, null, null, classroomType, restart, solutionType, requestCallBack)
    }

    /**
     * AI讲题
     */
    fun explain(
        sessionId: String,
        asrText: String?,
        text: String?,
        latestUserResponse: String?,
        interactionId: String?,
        classroomType: Int,
        restart: Int,
        solutionType: String?,
        requestCallBack: HttpCallBack?
    ) {
        val httpRequestParams = HttpRequestParams()
        // Most fields go through addBodyParamObj, but restart below uses addBodyParam, the same
        // call the non-streaming methods use.
        httpRequestParams.addBodyParamObj("sessionId", sessionId)
        httpRequestParams.addBodyParamObj("asrText", asrText)
        httpRequestParams.addBodyParamObj("text", text)
        httpRequestParams.addBodyParamObj("latestUserResponse", latestUserResponse)
        httpRequestParams.addBodyParamObj("interactionId", interactionId)
        httpRequestParams.addBodyParamObj("classroomType", classroomType)
        httpRequestParams.addBodyParamObj("solutionType", solutionType)
        httpRequestParams.addBodyParam("restart", restart)
        httpRequestParams.setWriteAndreadTimeOut(60)
        sendJsonStreamPost(AskBusinessConfig.MULTIMODAL_EXPLAIN, httpRequestParams, requestCallBack)
    }

    fun ttsNew(
        text: String?, teacherType: Int, subject: Int,
        map: Map<String, Any>?, requestCallBack: HttpCallBack?, ttsId: String? = null
    ) {
        val httpRequestParams =
            HttpRequestParams()
        httpRequestParams.addBodyParam("text", text)
        // Fixed audio settings: a sample rate of 16000, pcm encoding and the language code cn,
        // sent with every TTS request.
        httpRequestParams.addBodyParam("rate", 16000)
        httpRequestParams.addBodyParam("encoding", "pcm")
        httpRequestParams.addBodyParam("language", "cn")
        httpRequestParams.addBodyParam("subject", subject)
        httpRequestParams.addBodyParam("teacher_type", teacherType)
        // Extra map entries are added after the fixed fields and logged one by one; if a key
        // repeats one of them, such as text, the result depends on HttpRequestParams.
        map?.let {
            for ((key, value) in it) {
                Log.d("TAG", "getTtsData $key$value")
                httpRequestParams.addBodyParamObj(key, value)
            }
        }
        sendJsonPost(AskBusinessConfig.MULTIMODAL_TTS, httpRequestParams, requestCallBack)
    }

    /**
     * 拍照搜题接口
     */
    fun searchQuestionByPhoto(
        psId: String?,
        questionId: String?,
        subject: Int?,
        type: Int,
        requestCallBack: HttpCallBack?,
        sourceId: String? = null
    ) {
        val httpRequestParams =
            HttpRequestParams()
        // psId and questionId are each sent only when non-null, so a request may contain either
        // one, both or neither.
        if (psId != null) {
            httpRequestParams.addBodyParam("psId", psId)
        }
        if (questionId != null) {
            httpRequestParams.addBodyParam("questionId", questionId)
        }
        subject?.let {
            httpRequestParams.addBodyParam("subject", subject)
        }
        // type is always sent, unlike the optional fields around it.
        httpRequestParams.addBodyParam("type", type)

        if (sourceId != null) {
            // Added only when a source id is supplied; the default of null leaves it out.
            httpRequestParams.addBodyParam("sourceId", sourceId) // Sass 课堂ID
        }
        httpRequestParams.setWriteAndreadTimeOut(60)
        // The search result is read as a stream, with the same 60 timeout as the explain requests.
        sendJsonStreamPost(
            AskBusinessConfig.MULTIMODAL_SEARCHCONFIRM,
            httpRequestParams,
            requestCallBack
        )
    }

    fun submitStep(
        sessionId: String,
        questionIndex: Int,
        stepIndex: Int,
        solutionType: String?,
        requestCallBack: HttpCallBack?
    ) {
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("sessionId", sessionId)
        httpRequestParams.addBodyParam("questionIndex", questionIndex)
        httpRequestParams.addBodyParam("stepIndex", stepIndex)
        // classroomType is always the int value of ClassroomType.XIAO_ZHI, whatever classroom the
        // caller is in.
        httpRequestParams.addBodyParam("classroomType", ClassroomType.XIAO_ZHI.intValue())
        // A null solutionType is passed to addBodyParamObj as given.
        httpRequestParams.addBodyParamObj("solutionType", solutionType)
        sendJsonPost(
            AskBusinessConfig.MULTIMODAL_SUBMIT_STEP,
            httpRequestParams,
            requestCallBack
        )
    }

    fun stepExplain(
        map: Map<String, Any>,
        requestCallBack: HttpCallBack?
    ) {
        // Works like the map-based explain: every entry is copied under its own key, then the
        // request is streamed with the 60 timeout.
        val httpRequestParams = HttpRequestParams()
        for ((key, value) in map) {
            httpRequestParams.addBodyParamObj(key, value)
        }
        httpRequestParams.setWriteAndreadTimeOut(60)
        sendJsonStreamPost(
            AskBusinessConfig.MULTIMODAL_STEPEXPLAIN,
            httpRequestParams,
            requestCallBack
        )
    }

    // 获取发音人列表
    fun voiceList(
        teacherType: Int,
        requestCallBack: HttpCallBack?
    ) {
        // Only the teacher type is sent; the list comes back through the callback.
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("teacherType", teacherType)
        sendJsonPost(AskBusinessConfig.MULTIMODAL_VOICELIST, httpRequestParams, requestCallBack)
    }

    /**
     * 更新发音人接口
     *
     * @param timbre      发声人的 key 值
     * @param speedOption 语速档位
     */
    fun modifyVoice(
        timbre: String?,
        speedOption: Int?,
        teacherType: Int,
        requestCallBack: HttpCallBack
    ) {
        val httpRequestParams =
            HttpRequestParams()
        // timbre and speedOption are each sent only when non-null, so either setting can be
        // updated without the other; teacherType is always sent.
        if (timbre != null) {
            httpRequestParams.addBodyParam("timbre", timbre)
        }
        speedOption?.let {
            // This field uses the key speed_option, while teacherType uses camel case.
            httpRequestParams.addBodyParam("speed_option", speedOption)
        }
        httpRequestParams.addBodyParam("teacherType", teacherType)
        // Posts to the user config edit endpoint rather than a multimodal path. Unlike the other
        // methods, the callback must not be null.
        sendJsonPost(
            AskBusinessConfig.USER_CONFIG_EDIT,
            httpRequestParams,
            requestCallBack
        )
    }

    // 分享弹窗获取文字文案
    fun getShareDialogInfo(
        teacherType: Int,
        sessionId: String,
        themeColor: Int,
        requestCallBack: HttpCallBack?
    ) {
        // All three values are required and are always sent.
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("teacherType", teacherType)
        httpRequestParams.addBodyParam("sessionId", sessionId)
        httpRequestParams.addBodyParam("themeColor", themeColor)
        sendJsonPost(
            AskBusinessConfig.COPYWRITING,
            httpRequestParams,
            requestCallBack
        )
    }

    /**
     * The only method whose URL comes from ClawBusinessConfig; it streams a solution identified by
     * genId and questionId with the 60 timeout.
     */
    fun getSolutionStream(genId: String, questionId: String, requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addBodyParam("questionId", questionId)
        httpRequestParams.addBodyParam("genId", genId)
        httpRequestParams.setWriteAndreadTimeOut(60)
        sendJsonStreamPost(
            ClawBusinessConfig.PRECISE_SOLUTION_STREAM,
            httpRequestParams,
            requestCallBack
        )
    }
}
