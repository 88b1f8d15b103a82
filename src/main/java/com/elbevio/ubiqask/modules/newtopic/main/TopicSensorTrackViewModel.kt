/*
 * Builds and sends analytics events for the classroom topic screens through
 * SensorsDataUtils.track. Most track methods build a map of keys, often seeded by addCommonParams
 * from the classroom in the shared view model, and hand it to trackEvent, which adds session,
 * question, subject and question-type fields from a classroom before sending. A second path,
 * trackEventWithCommonParams, ignores the shared view model and merges the map kept by
 * setCommonParams instead. initViewModel has to be called before the first path can attach
 * classroom data; until then those events carry only their own keys, and some send nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.Theme
import com.evrirex.common.sensor.BaseSensorTracker
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.log.Loger
import org.json.JSONObject

/**
 * Keeps no classroom data of its own beyond the commonParams map; every classroom-derived value is
 * read from sharedViewModel, or from an explicitly passed ClassroomInfo, at the moment an event is
 * tracked.
 */
class TopicSensorTrackViewModel : BaseViewModel() {

    companion object {
        // 跳出方式
        private const val CLICK_TYPE_open = "open"
        private const val CLICK_TYPE_close = "close"

        // 发送类型
        private const val SEND_TYPE_audio = "audio"
        private const val SEND_TYPE_text = "text"

        // 教学阶段
        private const val TEACH_STAGE_STEP = "step_teach"
        private const val TEACH_STAGE_AFTER = "after_teach"

        // 教师类型
        private const val TEACHER_XIAOSI = "xiaosi"
        private const val TEACHER_XIAOZHI = "xiaozhi"
        private const val TEACHER_UNKNOWN = "unknown"

        // 页面来源 ps
        private const val PAGE_SOURCE_PS = "ps"
        private const val PAGE_SOURCE_EXCERCISE = "exercise"
        private const val PAGE_SOURCE_EXAMPLE = "example"
        private const val PAGE_SOURCE_HISTORY = "history"

        // 音效
        private const val SOUNDS_WITCH_ON = "on"
        private const val SOUNDS_WITCH_OFF = "off"

        // 主题
        private const val THEME_TYPE_LIGHT = "light"
        private const val THEME_TYPE_DARK = "dark"

        /**
         * Delegates the int-to-label mapping to BaseSensorTracker; trackEvent, setCommonParams and
         * trackSwitchSolutionClick all go through this method for their "subject" values.
         */
        @JvmStatic
        fun getTrackSubject(subject: Int): String {
            return BaseSensorTracker.getTrackSubject(subject)
        }

        @JvmStatic
        fun getTrackQuestionType(type: Int?): String {
            // SOLVE and LLM_DIRECT both map to "solution" and LIKE maps to "similar"; null or any
            // unlisted type falls back to "original", the same label as ORIGINAL.
            return when (type) {
                QuestionType.SOLVE.intValue(),
                QuestionType.LLM_DIRECT.intValue() -> "solution"

                QuestionType.LIKE.intValue() -> "similar"
                QuestionType.ORIGINAL.intValue() -> "original"
                else -> "original"
            }
        }

        /**
         * Sends straight to SensorsDataUtils with only click_page, so no session, question or
         * subject fields are attached and no instance is needed.
         */
        fun trackAddErrorBook(pageSource: String) {
            val properties = JSONObject()
            properties.put("click_page", pageSource)
            SensorsDataUtils.track("jz_joinwq_single_click", properties)
        }

        // 页面来源
        const val PS_PAGE_SOURCE_CORRECTION = "correction"
        const val PS_PAGE_SOURCE_AQ_FULL = "aq_full"
        const val PS_PAGE_SOURCE_AQ_SINGLE = "aq_single"
        const val PAGE_SROUCE_answer_complete = "answer_complete"
        const val PAGE_SROUCE_aq_confirm = "aq_confirm"
        const val PAGE_SROUCE_question_analysis = "question_analysis"
    }

    /**
     * Stays null until setCommonParams is first called; only trackEventWithCommonParams reads it.
     */
    private var commonParams: MutableMap<String, Any>? = null

    private var sharedViewModel: NewTopicSharedViewModel? = null

    /**
     * Must run before the trackEvent-based methods can add classroom fields; before that, several
     * of them send nothing.
     */
    fun initViewModel(viewModel: NewTopicSharedViewModel) {
        this.sharedViewModel = viewModel
    }

    /**
     * Does nothing when the shared view model has no classroom value; otherwise it overwrites any
     * existing classroomId, teacher_type or page_source, so callers put their own keys after this
     * call.
     */
    private fun addCommonParams(mapOf: MutableMap<String, Any>) {
        sharedViewModel?.classroomInfo?.value?.let {
            mapOf["classroomId"] = it.sessionId ?: ""
            mapOf["teacher_type"] = getTrackTeacherType()
            mapOf["page_source"] = getTrackPageSource()
        }
    }

    private fun getTrackTeacherType(classroomInfo: ClassroomInfo? = null): String {
        // The passed classroom's type is used only when it is non-null; if classroomInfo is given
        // but its classroomType is null, the shared classroom's type is used. Any other value
        // gives "unknown".
        return when (classroomInfo?.classroomType ?: sharedViewModel?.classroomInfo?.value?.classroomType) {
            ClassroomType.XIAO_SI.intValue() -> TEACHER_XIAOSI
            ClassroomType.XIAO_ZHI.intValue() -> TEACHER_XIAOZHI
            else -> TEACHER_UNKNOWN
        }
    }

    private fun getTrackPageSource(from: Int? = null): String {
        val resolvedFrom = from ?: sharedViewModel?.from
        // An explicit from wins over sharedViewModel.from; any value other than DEFAULT, TRAINING
        // or SAMPLE, null included, is reported as "history".
        return when (resolvedFrom) {
            AskPageReference.DEFAULT.intValue() -> PAGE_SOURCE_PS
            AskPageReference.TRAINING.intValue() -> PAGE_SOURCE_EXCERCISE
            AskPageReference.SAMPLE.intValue() -> PAGE_SOURCE_EXAMPLE
            else -> {
                // The warning is skipped only for the HISTORY value, so a null or unknown source
                // is still logged before falling through to "history".
                if (resolvedFrom != AskPageReference.HISTORY.intValue()) {
                    Loger.w(TAG, "getTrackPageSource: from is not defined, using default $PAGE_SOURCE_PS")
                }
                PAGE_SOURCE_HISTORY
            }
        }
    }

    private fun getTrackSubject(): String {
        val subjectRef = sharedViewModel?.classroomInfo?.value?.subject ?: SubjectReference.MATH.intValue()
        return getTrackSubject(subjectRef)
    }

    private fun getTrackQuestionType(): String {
        return when (sharedViewModel?.classroomInfo?.value?.questionType) {
            QuestionType.ORIGINAL.intValue() -> "original"
            QuestionType.LIKE.intValue() -> "similar"
            QuestionType.SOLVE.intValue(), QuestionType.LLM_DIRECT.intValue() -> "solution"
            else -> "original"
        }
    }

    /**
     * The classroom is taken from classroomInfoParam when given, else from the shared view model;
     * if both are null, only the caller's properties are sent, with no ids, subject or question
     * type.
     */
    private fun trackEvent(
        eventName: String,
        properties: Map<String, Any>? = emptyMap(),
        classroomInfoParam: ClassroomInfo? = null
    ) {
        // A null properties map still sends the event, just with an empty base object.
        val proEventJson = if (null == properties) JSONObject() else JSONObject(properties)

        (classroomInfoParam ?: sharedViewModel?.classroomInfo?.value)?.let {
            proEventJson.put("sessionId", it.sessionId ?: "")
            proEventJson.put("questionId", it.questionId ?: "")
            // These keys are written after the caller's properties, so they replace any "subject"
            // or "question_type" the caller put in. The subject and type come from the same
            // classroom as the ids, so classroomInfoParam wins when it is given.
            proEventJson.put("subject", getTrackSubject(it.subject ?: SubjectReference.MATH.intValue()))
            proEventJson.put("question_type", getTrackQuestionType(it.questionType))
        }

        SensorsDataUtils.track(eventName, proEventJson)
    }

    // 进入讲题详情页面
    fun trackShowClassroom(aqPageSource: String?) {
        // Sends nothing when no classroom is loaded; ps_page_source is included only when the
        // caller passes one.
        sharedViewModel?.classroomInfo?.value?.let {
            val mapOf = mutableMapOf<String, Any>()
            if (aqPageSource != null) {
                mapOf["ps_page_source"] = aqPageSource
            }

            addCommonParams(mapOf)
            trackEvent("jz_aq_classroom_start", mapOf)
        }
    }

    // 退出讲题详情页面
    fun trackExitClassroom(duration: Long, curStep: Int) {
        sharedViewModel?.classroomInfo?.value?.let { classroom ->
            val mapOf = mutableMapOf<String, Any>()
            addCommonParams(mapOf)

            mapOf["study_time"] = duration
            // Step fields are added only for XIAO_ZHI classrooms. total_step takes the larger of
            // solutionStepCount and the explain list size, with null counted as 0; for example, 5
            // steps and 7 explanations give 7.
            if (classroom.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
                mapOf["study_step"] = curStep
                mapOf["total_step"] = (classroom.solutionStepCount ?: 0).coerceAtLeast(
                    classroom.explainList?.size ?: 0
                )
            }
            trackEvent("jz_aq_classroom_quit", mapOf)
        }
    }

    // 再次请求辅助讲
    fun trackRequestLLM(isAsrText: Boolean) {
        sharedViewModel?.classroomInfo?.value?.let {
            val mapOf = mutableMapOf<String, Any>()
            addCommonParams(mapOf)

            mapOf["send_type"] = if (isAsrText) SEND_TYPE_text else SEND_TYPE_audio
            // Only a classroom in END status counts as "after_teach"; every other status, null
            // included, reports "step_teach".
            mapOf["teach_stage"] = if (it.status == ClassroomStatus.END.intValue()) TEACH_STAGE_AFTER else TEACH_STAGE_STEP
            trackEvent("jz_aq_classroom_input", mapOf)
        }
    }

    /**
     * Unlike the classroom start and quit events, this one is sent even without a classroom,
     * carrying only mic_off.
     */
    fun trackMicOff(duration: Long) {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)

        mapOf["mic_off"] = duration
        trackEvent("jz_aq_mic_off", mapOf)
    }

    // 小私老师历史记录面板
    fun trackXiaosiPanel(isExpand: Boolean) {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)

        mapOf["click_type"] = if (isExpand) CLICK_TYPE_open else CLICK_TYPE_close
        trackEvent("jz_aq_history_open", mapOf)
    }

    // 总结页面加载
    // 讲题总结页面加载
    fun trackSummaryShown() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        trackEvent("jz_aq_savenote_pageloading", mapOf)
    }

    // 总结页面点击保存离线卡片
    // 保存离线卡片点击事件
    fun trackSummarySaveClick() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        trackEvent("jz_aq_savenote_click", mapOf)
    }

    // 总结页面保存笔记成功
    // 离线卡片保存成功
    fun trackSummarySaveLocalClick(from: Int, classroomInfo: ClassroomInfo) {

        // Builds the three common keys from the passed classroom and from instead of the shared
        // view model, and passes classroomInfo on so the ids and subject also come from it.
        val mapOf = mutableMapOf<String, Any>().apply {
            put("classroomId", classroomInfo.sessionId ?: "")
            put("teacher_type", getTrackTeacherType(classroomInfo))
            put("page_source", getTrackPageSource(from))
        }
        trackEvent("jz_aq_notepic_save", mapOf, classroomInfo)
    }

    // 总结页面点击"有帮助"/"没帮助"
    // 讲题总结页面有用还是没用点击
    fun trackHelpfulClick(isHelpful: Boolean) {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)

        mapOf["help_type"] = if (isHelpful) "yes" else "no"
        trackEvent("jz_aq_helpful_click", mapOf)
    }

    // 点击历史讲题
    // 点击重新讲解
    fun trackClickTopicHistory() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)

        trackEvent("jz_aq_finish_history", mapOf)
    }

    // 点击继续讲解
    // 点击继续提问
    fun trackClickContinueTopic() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)

        trackEvent("jz_aq_continue_ask", mapOf)
    }

    // 推荐题面板展示曝光
    fun trackShowSimilarQuestions(from: Int, classroomInfo: ClassroomInfo) {

        // Same construction as the note-save event: every classroom-derived field comes from the
        // arguments rather than the shared view model.
        val mapOf = mutableMapOf<String, Any>().apply {
            put("classroomId", classroomInfo.sessionId ?: "")
            put("teacher_type", getTrackTeacherType(classroomInfo))
            put("page_source", getTrackPageSource(from))
        }
        trackEvent("jz_aq_simique_pageloading", mapOf, classroomInfo)
    }

    // 推荐题点击查看
    fun trackClickStartSimilarQuestion(from: Int, classroomInfo: ClassroomInfo, index: Int) {
        val mapOf = mutableMapOf<String, Any>()
        // Runs first so that the three puts below replace its classroomId, teacher_type and
        // page_source with values from the arguments; only keys outside those three survive from
        // it.
        addCommonParams(mapOf)
        mapOf["classroomId"] = classroomInfo.sessionId ?: ""
        mapOf["teacher_type"] = getTrackTeacherType(classroomInfo)
        mapOf["page_source"] = getTrackPageSource(from)
        mapOf["que_index"] = index
        trackEvent("jz_aq_simique_start", mapOf, classroomInfo)
    }

    // 小志老师点击下一步
    // 小志讲解自动讲解下一步点击
    fun trackClickXiaozhiNext() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        trackEvent("jz_aq_next_step", mapOf)
    }

    // 小志老师点击上一步
    fun trackClickXiaozhiPre() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        trackEvent("jz_aq_pre_step", mapOf)
    }

    // 小志老师点击暂停
    // 点击暂停
    fun trackClickXiaozhiPause() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        trackEvent("jz_aq_pause_play", mapOf)
    }

    // 点击讲题报错反馈
    fun trackClickFeedbackTopic() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        trackEvent("jz_aq_teach_error", mapOf)
    }

    // 点击开关，音效，切换主题
    // 设置开关
    fun trackTopicUserPrefer() {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        // Both settings are read from their singletons at call time, so the event reflects the
        // state at the moment the preference change is tracked.
        mapOf["sound_switch"] = if (UserConfigBll.getInstance().isClassroomTtsEnable) SOUNDS_WITCH_ON else SOUNDS_WITCH_OFF
        mapOf["theme_type"] = if (ClassroomThemeManager.currentTheme() == Theme.LIGHT) THEME_TYPE_LIGHT else THEME_TYPE_DARK
        trackEvent("jz_aq_user_prefer", mapOf)
    }

    // 题目确认弹窗页面展示
    fun trackShowQuestion() {
        // Sends only the stored commonParams, or an empty object if setCommonParams has not been
        // called.
        trackEventWithCommonParams("jz_aq_question_confirm")
    }

    // 题目确认弹窗页面错题反馈
    fun trackQuestionError(pageSource: String) {
        val properties = mutableMapOf<String, Any>()
        properties["page_source"] = pageSource
        trackEventWithCommonParams("jz_aq_question_error", properties)
    }

    // 步骤整题面板进入
    fun trackStepContext(pageSource: String) {
        val properties = mutableMapOf<String, Any>()
        properties["page_source"] = pageSource
        trackEventWithCommonParams("jz_aq_step_context", properties)
    }

    // 1v1点击
    fun track1v1Click(teacherType: Int, buttonType: String, pageSource: String) {
        val properties = mutableMapOf<String, Any>()
        // Only 1 maps to "xiaosi"; every other value, 0 included, is reported as "xiaozhi", never
        // "unknown".
        properties["teacher_type"] = if (teacherType == 1) TEACHER_XIAOSI else TEACHER_XIAOZHI
        properties["button_type"] = buttonType
        properties["page_source"] = pageSource
        trackEventWithCommonParams("jz_aq_1v1_click", properties)
    }

    // 进入1v1
    fun track1v1Teacher(pageSource: String) {
        val properties = mutableMapOf<String, Any>()
        properties["page_source"] = pageSource
        trackEventWithCommonParams("jz_aq_1v1_teacher", properties)
    }

    //jz_aq_sug_question  会话输入框推荐问题点击
    fun trackSugQuestion(pageSource: String) {
        val properties = mutableMapOf<String, Any>()
        properties["page_source"] = pageSource
        trackEventWithCommonParams("jz_aq_sug_question", properties)
    }

    // 会话输入框发送点击
    fun trackInputSend(inputSend: Int) {
        val properties = mutableMapOf<String, Any>()
        properties["send_index"] = inputSend
        trackEventWithCommonParams("jz_aq_input_send", properties)
    }

    private fun trackEventWithCommonParams(eventName: String, properties: MutableMap<String, Any>? = null) {
        // Stored common params are copied in after the caller's keys, so a stored sessionId,
        // questionId, subject or question_type replaces a caller key of the same name. page_source
        // is never stored, so the caller's value is kept. A passed map is modified in place.
        val props = properties ?: mutableMapOf()
        commonParams?.let { props.putAll(it) }

        val proEventJson = JSONObject(props)
        Loger.d(TAG, "trackEvent: $eventName, properties: $proEventJson")
        SensorsDataUtils.track(eventName, proEventJson)
    }

    // 分享按钮点击
    fun trackShareClick(shareId: String?) {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        // share_id is left out entirely when shareId is null rather than sent as an empty string.
        shareId?.let {
            mapOf["share_id"] = it
        }
        trackEvent("jz_class_share_click", mapOf)
    }

    fun trackSwitchSolutionClick(source: String, subject: Int) {
        val mapOf = mutableMapOf<String, Any>()
        addCommonParams(mapOf)
        mapOf["source"] = source
        // Whenever trackEvent finds a classroom, it overwrites this key with that classroom's
        // subject, so this value reaches the event only when no classroom is available.
        mapOf["subject"] = getTrackSubject(subject)
        trackEvent("jz_aq_multi_solution_click", mapOf)
    }

    /**
     * Creates the map once and then merges into it: a null argument leaves the earlier value in
     * place. For example, a call with sessionId "s1" followed by a call with a null sessionId
     * still sends "s1". Subject and question type are stored as track labels, not ints.
     */
    fun setCommonParams(sessionId: String?, questionId: String?, subject: Int?, questionType: Int?) {
        if (commonParams == null) {
            commonParams = mutableMapOf()
        }

        sessionId?.let { commonParams!!["sessionId"] = it }
        questionId?.let { commonParams!!["questionId"] = it }
        subject?.let { commonParams!!["subject"] = getTrackSubject(it) }
        questionType?.let { commonParams!!["question_type"] = getTrackQuestionType(it) }
    }
}
