/*
 * Builds request bodies for the practice and training endpoints and sends them through the sendGet
 * and sendJsonPost methods inherited from BaseHttpBusiness, with each target address taken from
 * AskBusinessConfig. Every method makes a fresh HttpRequestParams, fills it from its arguments and
 * sends it; the methods keep no state of their own, and results reach the caller only through the
 * HttpCallBack passed in. Most optional arguments are added only when non-null, but some go in
 * through addBodyParamObj with no null check. Several methods share one endpoint and differ only
 * in the fields they send, and the two answer-submission methods choose between two endpoints by
 * stepId.
 */
package com.elbevio.ubiqask.modules.main.home.common

import android.content.Context
import android.text.TextUtils
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * The Context is only handed to BaseHttpBusiness; this class keeps no fields.
 */
class TrainingHttpManager(context: Context) : BaseHttpBusiness(context) {
    @Deprecated("V3.2以及以后版本弃用", level = DeprecationLevel.WARNING)
    fun requestTrainingSummary(requestCallBack: HttpCallBack?) {
        // No fields are added, so the GET goes out with an empty HttpRequestParams;
        // requestOneQuestion below does the same.
        val params = HttpRequestParams()
        sendGet(AskBusinessConfig.TRAINING_SUMMARY, params, requestCallBack)
    }

    @Deprecated("V3.2以及以后版本弃用", level = DeprecationLevel.WARNING)
    fun requestOneQuestion(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendGet(AskBusinessConfig.TRAINING_QUESTION, params, requestCallBack)
    }

    @Deprecated("V3.2以及以后版本弃用", level = DeprecationLevel.WARNING)
    fun submitQuestionAnswer(questionId: String, answer: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // These keys are snake_case, while submitQuestionAnswer2 posts camelCase keys such as
        // questionId to a different endpoint.
        params.addBodyParam("question_id", questionId)
        params.addBodyParam("answer", answer)
        sendJsonPost(AskBusinessConfig.TRAINING_QUESTION_SUBMIT_ANSWER, params, requestCallBack)
    }

    /**
     * 历史记录
     */
    fun requestTrainingHistoryList(page: Int, pageSize: Int, answerStatus: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // Numbers are turned into strings through templates, so page 2 is sent as "2"; the answer
        // status goes under is_correct here, but under isCorrect in the overload below.
        params.addBodyParam("page", "$page")
        params.addBodyParam("page_size", "$pageSize")
        params.addBodyParam("is_correct", "$answerStatus")
        sendJsonPost(AskBusinessConfig.TRAINING_RECORDS_LIST, params, requestCallBack)
    }

    /**
     * Both history-list overloads post to TRAINING_RECORDS_LIST. This one takes its field names
     * partly from the caller, because each source FilterBean supplies its own paramKey.
     */
    fun requestTrainingHistoryList(sourceFilter: List<FilterBean>?, page: Int, pageSize: Int, isAddWrong: Int?, answerStatus: List<FilterBean>?, subject: List<FilterBean>?, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sourceFilter?.let {
            // Every source filter adds its own key and value, and they are added before page and
            // page_size.
            for (filterBean in it) {
                params.addBodyParam(filterBean.paramKey, filterBean.paramValue)
            }
        }
        params.addBodyParam("page", "$page")
        params.addBodyParam("page_size", "$pageSize")
        // isAddWrong is added as a string only when non-null, so null leaves the field out.
        isAddWrong?.let {
            params.addBodyParam("isAddWrong","$it")
        }
        // Only the first entry is read. An answerStatus list with two filters sends only the first
        // paramValue, and a null or empty list sends no isCorrect field; subject below works the
        // same way.
        if (answerStatus != null && answerStatus.size >= 1) {
            params.addBodyParam("isCorrect", answerStatus.get(0).paramValue)
        }
        if (subject != null && subject.size >= 1) {
            params.addBodyParam("subject", subject.get(0).paramValue)
        }
        sendJsonPost(AskBusinessConfig.TRAINING_RECORDS_LIST, params, requestCallBack)
    }

    fun updataErrorTraining(errorUpdataList: ArrayList<ErrorUpdataBean>, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The whole list goes in as one object under "questions", and HttpRequestParams does the
        // serialising.
        params.addBodyParamObj("questions", errorUpdataList)
        sendJsonPost(AskBusinessConfig.TRAINING_RECORDS_LIST_ADD_ERROR, params, requestCallBack)
    }
    fun requestKnowledgeMap(subject: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The subject is added as an Int here, not as a string the way the history list adds its
        // numbers.
        params.addBodyParam("subject", subject)
        sendJsonPost(AskBusinessConfig.KNOWLEDGE_MAP2, params, requestCallBack)
    }

    fun savePracticeMode(subjectId: Int, mode: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("practiceMode", mode)
        params.addBodyParam("subject", subjectId)
        sendJsonPost(AskBusinessConfig.EXER_EDIT_MODE_CONFIG, params, requestCallBack)
    }

    /**
     * 保存练习配置
     */
    fun saveTrainingConfig(
        gtpId: String?,
        chapterId: String?,
        mode: String,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        params.addBodyParam("practiceMode", mode)
        // chapterId and gtpId are optional, so a null argument leaves that key out of the body.
        chapterId?.let {
            params.addBodyParam("chapterId", it)
        }
        gtpId?.let {
            params.addBodyParam("gtpId", it)
        }
        sendJsonPost(AskBusinessConfig.EXER_EDIT_CONFIG, params, requestCallBack)
    }


    /**
     * 知识点推荐
     */
    fun requestKnowledgeRecommend(
        knowledgeIds: List<String>?,
        gtpId: String?,
        chapterId: String?,
        practiceMode: String?,
        hwId: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        // knowledgeIds is added as a list object only when the caller gives one.
        knowledgeIds?.let {
            params.addBodyParamObj("knowledgeIds", it)
        }
        practiceMode?.let {
            params.addBodyParam("practiceMode", it)
        }
        gtpId?.let {
            params.addBodyParam("gtpId", it)
        }
        hwId?.let {
            params.addBodyParam("hwId", it)
        }
        // chapterId goes in without a null check, unlike the other optional arguments, so the key
        // is passed on even for null; what is then sent depends on HttpRequestParams.
        params.addBodyParamObj("chapterId", chapterId)

        sendJsonPost(AskBusinessConfig.KNOWLEDGE_RECOMMEND, params, requestCallBack)
    }

    fun requestKnowledgeDetail(kpId: String, chapterId: String?, practiceMode: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("knowledgeId", kpId)
        // A null chapterId drops the key, while knowledgeId and practiceMode are always sent.
        chapterId?.let {
            params.addBodyParam("chapterId", it)
        }
        params.addBodyParam("practiceMode", practiceMode)
        sendJsonPost(AskBusinessConfig.KNOWLEDGE_INFO, params, requestCallBack)
    }

    /**
     * 提交答案
     */
    fun submitQuestionAnswer2(
        sessionId: String?,
        questionId: String,
        answer: List<String>?,
        startTime: Long?,
        isAutoJudgeAnswer: Int?,
        isCorrect: Int?,
        answerImageUrl: String?,
        recordId: String?,
        stepId: String?,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        sessionId?.let {
            params.addBodyParam("sessionId", it)
        }
        params.addBodyParam("questionId", questionId)
        // answer, startTime and isAutoJudgeAnswer go through addBodyParamObj with no null check,
        // while the other nullable arguments are added only when non-null.
        params.addBodyParamObj("answer", answer)
        params.addBodyParamObj("startTime", startTime)
        params.addBodyParamObj("isAutoJudgeAnswer", isAutoJudgeAnswer)
        answerImageUrl?.let {
            params.addBodyParam("answerImageUrl", it)
        }
        isCorrect?.let {
            params.addBodyParamObj("isCorrect", it)
        }
        recordId?.let {
            params.addBodyParam("recordId", it)
        }
        // let tests only for null, so an empty stepId is still put in the body. The isEmpty check
        // below then sends that request to TRAINING_QUESTION_SUBMIT_ANSWER2, not to the precise
        // endpoint.
        stepId?.let {
            params.addBodyParam("stepId", it)
        }
        if (!TextUtils.isEmpty(stepId)) {//有stepId时走精准练提交接口
            sendJsonPost(AskBusinessConfig.TOPIC_PRECISE_DO_SUBMIT, params, requestCallBack)
        } else {
            sendJsonPost(AskBusinessConfig.TRAINING_QUESTION_SUBMIT_ANSWER2, params, requestCallBack)
        }
    }

    /**
     * 提交答案2（判图提交）
     */
    fun submitQuestionAnswerForSecond(
        sessionId: String?,
        questionId: String,
        isCorrect: Int,
        recordId: String,
        isAutoJudgeAnswer: Int,
        stepId: String?,
        requestCallBack: HttpCallBack?
    ) {
        // The image-judging variant needs isCorrect, recordId and isAutoJudgeAnswer, and it picks
        // its endpoint by stepId exactly like submitQuestionAnswer2.
        val params = HttpRequestParams()
        sessionId?.let {
            params.addBodyParam("sessionId", it)
        }
        params.addBodyParam("questionId", questionId)
        params.addBodyParam("isCorrect", isCorrect)
        params.addBodyParam("recordId", recordId)
        params.addBodyParam("isAutoJudgeAnswer", isAutoJudgeAnswer)
        stepId?.let {
            params.addBodyParam("stepId", it)
        }
        if (!TextUtils.isEmpty(stepId)) {//有stepId时走精准练提交接口
            sendJsonPost(AskBusinessConfig.TOPIC_PRECISE_DO_SUBMIT, params, requestCallBack)
        } else {
            sendJsonPost(AskBusinessConfig.TRAINING_QUESTION_SUBMIT_ANSWER2, params, requestCallBack)
        }
    }

    /**
     * hwId defaults to null, so callers may leave it out, and it is then not sent.
     */
    fun requestNewTrainingSession(gtpId: String, chapterId: String, kpIds: List<String>, practiceMode: String?, requestCallBack: HttpCallBack?, hwId: String? = null) {
        val params = HttpRequestParams()
        // chapterId is sent only when practiceMode is non-empty and is not "standard". For
        // example, "similar" includes it, while "standard", "" or null drop it even though
        // chapterId is required.
        if (!TextUtils.isEmpty(practiceMode) && !practiceMode.equals("standard")) {
            params.addBodyParam("chapterId", chapterId)
        }
        params.addBodyParam("gtpId", gtpId)
        params.addBodyParamObj("knowledgeIds", kpIds)
        practiceMode?.let {
            params.addBodyParam("practiceMode", it)
        }
        hwId?.let {
            params.addBodyParam("hwId", it)
        }
        sendJsonPost(AskBusinessConfig.TRAINING_ADD_SESSION, params, requestCallBack)
    }
    fun requestTrainingSessionForHomeWork(gtpId: String, chapterId: String, kpIds: List<String>, hwId: String?, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The homework variant always sends chapterId and fixes practiceMode to "standard", which
        // the general overload above would answer by dropping chapterId. hwId is added here
        // without a null check.
        params.addBodyParam("chapterId", chapterId)
        params.addBodyParam("gtpId", gtpId)
        params.addBodyParamObj("knowledgeIds", kpIds)
        params.addBodyParam("hwId", hwId)
        params.addBodyParam("practiceMode", "standard")
        sendJsonPost(AskBusinessConfig.TRAINING_ADD_SESSION, params, requestCallBack);
    }

    /**
     * This overload continues from an existing sessionId instead of sending gtp, chapter and
     * knowledge ids, and it posts to the same TRAINING_ADD_SESSION endpoint.
     */
    fun requestNewTrainingSession(sessionId: String, hwId: String?, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("sessionId", sessionId)
        hwId?.let {
            params.addBodyParam("hwId", it)
        }
        sendJsonPost(AskBusinessConfig.TRAINING_ADD_SESSION, params, requestCallBack)
    }
    /**
     * 推同
     * @param csId 用户现在这个考点的id
     * @param questionId 当前题id
     * */
    fun requestNewTrainingSessionBySimilar(csId: String, questionId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("csId", csId)
        params.addBodyParam("questionId", questionId)
        // The mode is fixed to "similar", and only csId and questionId identify what to build on;
        // no gtpId or chapterId is sent.
        params.addBodyParam("practiceMode", "similar")
        sendJsonPost(AskBusinessConfig.TRAINING_ADD_SESSION, params, requestCallBack)
    }
    fun requestPersonalizedExplanationList(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // A GET with no fields.
        sendGet(AskBusinessConfig.PERSONALIZED_EXPLANATION, params, requestCallBack)
    }

    fun requestRecommendQuestion(sessionId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The three recommend-question methods share PRECISE_QUESTION_RECOMMEND. This one sends
        // only sessionId.
        params.addBodyParam("sessionId", sessionId)
        sendJsonPost(AskBusinessConfig.PRECISE_QUESTION_RECOMMEND, params, requestCallBack)
    }
    fun requestRecommendQuestion(sessionId: String, questionId: String?,requestCallBack: HttpCallBack?){
        val params = HttpRequestParams()
        params.addBodyParam("sessionId", sessionId)
        // questionId is nullable but is added without a null check.
        params.addBodyParam("questionId", questionId)
        sendJsonPost(AskBusinessConfig.PRECISE_QUESTION_RECOMMEND, params, requestCallBack)
    }
    /**
     * 指定题id请求推荐题
     */
    fun requestJumpRecommendQuestion(sessionId: String, questionId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("sessionId", sessionId)
        // Unlike the two requestRecommendQuestion overloads, this adds the constant mode 2
        // together with a required questionId.
        params.addBodyParam("mode", 2)
        params.addBodyParam("questionId", questionId)
        sendJsonPost(AskBusinessConfig.PRECISE_QUESTION_RECOMMEND, params, requestCallBack)
    }

    /**
     * 获取题目
     */
    fun topicPreciseQuestion(stepId: String, questionId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("stepId", stepId)
        params.addBodyParam("questionId", questionId)
        sendJsonPost(AskBusinessConfig.PRECISE_QUESTION, params, requestCallBack)
    }

    fun requestTrainingReport(sessionId: String, isFinishedParams: Boolean, hwId: String?, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("sessionId", sessionId)
        // The Boolean is sent as a number, so true becomes 1 and false becomes 0.
        params.addBodyParamObj("isFinished", if (isFinishedParams) 1 else 0)
        // The value of hwId is never sent; any non-null hwId only adds sourceType 1.
        hwId?.let {
            params.addBodyParam("sourceType", 1)
        }
        sendJsonPost(AskBusinessConfig.PRECISE_REPORT, params, requestCallBack)
    }

    fun requestTrainingSessionHistory(sessionId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // This posts to the same report endpoint as requestTrainingReport, but with only sessionId
        // and no isFinished or sourceType.
        params.addBodyParam("sessionId", sessionId)
        sendJsonPost(AskBusinessConfig.PRECISE_REPORT, params, requestCallBack)
    }

    /**
     * 获取学习目标
     */
    fun requestLearnLabel(subjectId: Int, practiceMode: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // Every value here, the String practiceMode included, goes through addBodyParamObj.
        params.addBodyParamObj("subject", subjectId)
        params.addBodyParamObj("practiceMode", practiceMode)
        sendJsonPost(AskBusinessConfig.TRAINING_LEARN_LABELS, params, requestCallBack)
    }

    /**
     * 获取精准练册别目录 chapters
     */
    fun requestTrainingChapters(subjectId: Int, practiceMode: String, gtpId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // gtpId, subject and practiceMode are all required and are added with no null handling.
        params.addBodyParamObj("gtpId",gtpId)
        params.addBodyParamObj("subject", subjectId)
        params.addBodyParamObj("practiceMode", practiceMode)
        sendJsonPost(AskBusinessConfig.TRAINING_CHAPTERS, params, requestCallBack)
    }

    /**
     * 获取练习记录
     */
    fun requestTrainingRecord(recordId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("recordId", recordId)
        sendJsonPost(AskBusinessConfig.TRAINING_RECORD, params, requestCallBack)
    }

    /**
     * 设置预科班级
     */
    fun setPrepareLevel(prepareLevel: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("prepareLevel", prepareLevel)
        sendJsonPost(AskBusinessConfig.SET_PREPARE_LEVEL, params, requestCallBack)
    }

    /**
     * 根据资源id获取视频信息
     */
    fun getVideoByID(id: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("resourceId", id)
        sendJsonPost(AskBusinessConfig.GET_VIDEO_INFO_BY_ID, params, requestCallBack)
    }

    /**
     * simplify new main page
     */
    fun getPreciseNewMainPage(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // A POST with no fields in the body.
        sendJsonPost(AskBusinessConfig.PRECISE_NEW_MAIN, params, requestCallBack)
    }

    /**
     * 更新年级
     * */
    fun editTrainingGrade(gradeId: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // gradeId is added as an Int object, not as a string.
        params.addBodyParamObj("gradeId", gradeId)
        sendJsonPost(AskBusinessConfig.PRECISE_UPDATE_GRADE, params, requestCallBack)
    }

    fun preciseHome(hwId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // hwId is required here, unlike the nullable hwId in the session methods.
        params.addBodyParam("hwId", hwId)
        sendJsonPost(AskBusinessConfig.PRECISE_HOME, params, requestCallBack)
    }

}
