/*
 * Builds request bodies for the wrong-question book and sends each one as a JSON POST to an
 * endpoint constant from AskBusinessConfig. The caller's HttpCallBack is passed straight through,
 * so results arrive only there. Every method creates a fresh HttpRequestParams, so calls share no
 * request state and may be made in any order. Scalar fields go through addBodyParam and lists
 * through addBodyParamObj. Several endpoints serve more than one method with different bodies, so
 * the method a caller picks decides which fields the server receives.
 */
package com.elbevio.ubiqask.modules.business

import android.content.Context

import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class ErrorHttpManager(context: Context) : BaseHttpBusiness(context) {
    /**
     * 筛选出来的历史搜题列表
     */
    fun getFilterList(filterType: Int, callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("filterType", filterType)
        sendJsonPost(AskBusinessConfig.FILTER_HISTORY_LIST, params, callBack)
    }

    /**
     * Lists wrong questions for one filter combination and one page. All nine filter and paging
     * values are added to the body whether or not the nullable text ones are null.
     */
    fun getErrorList(
        wrongQuestionSource: Int, questionSource: Int, gradeId: Int, textbookName: String?,
        progressName: String?, chapterId: String?, subject: Int, page: Int, pageSize: Int, callBack: HttpCallBack?,
    ) {
        val params = HttpRequestParams()
        params.addBodyParam("wrongQuestionSource", wrongQuestionSource)
        params.addBodyParam("questionSource", questionSource)
        params.addBodyParam("gradeId", gradeId)
        params.addBodyParam("textbookName", textbookName)
        params.addBodyParam("progressName", progressName)
        params.addBodyParam("chapterId", chapterId)
        params.addBodyParam("subject", subject)
        params.addBodyParam("page", page)
        params.addBodyParam("pageSize", pageSize)
        sendJsonPost(AskBusinessConfig.ERROR_LIST, params, callBack)
    }

    /**
     * Deletes several wrong questions at once by sending the id list as wrongIdList. It posts to
     * the same endpoint as deleteError, which sends a single questionId instead.
     */
    fun deleteErrorItems(errorListSelectedIdList: List<String>?, callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParamObj("wrongIdList", errorListSelectedIdList)
        sendJsonPost(AskBusinessConfig.DELTETE_ERROR_LIST, params, callBack)
    }

    /**
     * 同步错题的练习记录
     *
     * @param errorUpdateList
     * @param requestCallBack
     */
    fun updateErrorTraining(errorUpdateList: ArrayList<ErrorUpdataBean>, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParamObj("questions", errorUpdateList)
        sendJsonPost(AskBusinessConfig.TRAINING_RECORDS_LIST_ADD_ERROR, params, requestCallBack)
    }

    /**
     * 删除错题
     */
    fun deleteError(questionId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // An empty questionId is left out of the body rather than sent as an empty string, so the
        // request then carries no id at all, but the post is still made.
        if (!questionId.isEmpty()) {
            params.addBodyParam("questionId", questionId)
        }
        sendJsonPost(AskBusinessConfig.DELTETE_ERROR_LIST, params, requestCallBack)
    }

    /**
     * 删除成功或者重新加入错题列表
     */
    fun getIsDeleteErrorState(
        questionId: String,
        requestCallBack: HttpCallBack?,
    ) {
        val params = HttpRequestParams()
        params.addBodyParam("questionId", questionId)
        sendJsonPost(AskBusinessConfig.ADD_DELTETE_ERROR_LIST_STATE, params, requestCallBack)
    }

    /**
     * 手写擦除
     */
    fun handwritingErase(imgUrl: String, requestCallBack: HttpCallBack) {
        val params = HttpRequestParams()
        params.addBodyParam("imgUrl", imgUrl)
        sendJsonPost(AskBusinessConfig.HANDWRITING_ERASE, params, requestCallBack)
    }

    /**
     * 有效独立错题的学科列表
     */
    fun getErrorMarkSubjects(requestCallBack: HttpCallBack) {
        val params = HttpRequestParams()
        // The type value is fixed here, so callers cannot ask for any other kind of subject list.
        params.addBodyParam("type", 3)
        sendJsonPost(AskBusinessConfig.ERROR_MARK_SUBJECT_LIST, params, requestCallBack)
    }

    /**
     * 独立错题进行同步
     */
    fun uploadAllErrorMarks(subject: Int, errorUpdateList: ArrayList<ErrorUpdataBean>, requestCallBack: HttpCallBack) {
        val params = HttpRequestParams()
        // This is the same request as uploadWrongSource with the source pinned to 3.
        // updateErrorTraining posts to this endpoint too, but it sends only the questions list,
        // without source or subject.
        params.addBodyParam("wrongQuestionSource", 3)
        params.addBodyParam("subject", subject)
        params.addBodyParamObj("questions", errorUpdateList)
        sendJsonPost(AskBusinessConfig.TRAINING_RECORDS_LIST_ADD_ERROR, params, requestCallBack)
    }

    /**
     * 按错题来源进行同步
     */
    fun uploadWrongSource(source: Int, subject: Int, errorUpdateList: ArrayList<ErrorUpdataBean>, requestCallBack: HttpCallBack) {
        val params = HttpRequestParams()
        params.addBodyParam("wrongQuestionSource", source)
        params.addBodyParam("subject", subject)
        params.addBodyParamObj("questions", errorUpdateList)
        sendJsonPost(AskBusinessConfig.TRAINING_RECORDS_LIST_ADD_ERROR, params, requestCallBack)
    }

    /**
     * 获取错题本中选定单题的详情
     * @param wrongId
     * @param requestCallBack
     */
    fun getDetailById(wrongId: String, requestCallBack: HttpCallBack) {
        val params = HttpRequestParams()
        params.addBodyParam("wrongId", wrongId)
        sendJsonPost(AskBusinessConfig.GET_WRONG_DETAIL_BY_ID, params, requestCallBack)
    }

    /***
     * 批量查询错题的状态
     */
    fun batchStatus(questionIds: List<String>, requestCallBack: HttpCallBack) {
        val params = HttpRequestParams()
        // The ids go as one list under questionIds, so a single request covers the whole batch.
        params.addBodyParamObj("questionIds", questionIds)
        sendJsonPost(AskBusinessConfig.BATCH_STATUS, params, requestCallBack)
    }

}
