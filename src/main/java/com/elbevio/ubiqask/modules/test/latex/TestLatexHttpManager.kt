/*
 * Wraps three JSON POST endpoints of the question-check service. Each call builds a fresh
 * HttpRequestParams body and passes it, with the caller's HttpCallBack, to sendJsonPost from
 * BaseHttpBusiness. checkStatistics fetches counts per status, queryCheckDetail fetches one
 * question by number, ID or status, and updateCheckStatus writes a new status together with a
 * version value. The manager keeps no state of its own between calls.
 */
package com.elbevio.ubiqask.modules.test.latex

import android.content.Context
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class TestLatexHttpManager(context: Context?) : BaseHttpBusiness(context) {

    /**
     * These URLs are built once from AppConfig.ASK_HOST when the companion object is initialized.
     */
    companion object {
        @JvmStatic
        val CHECK_STATISTICS = "${AppConfig.ASK_HOST}/api/markms/questioncheck/checkStatistics"
        @JvmStatic
        val QUERY_CHECK_DETAIL = "${AppConfig.ASK_HOST}/api/markms/questioncheck/queryCheckDetail"
        @JvmStatic
        val UPDATE_CHECK_STATUS = "${AppConfig.ASK_HOST}/api/markms/questioncheck/updateCheckStatus"
    }

    /**
     * 题目查询-状态
     */
    fun checkStatistics(requestCallBack: HttpCallBack?) {
        // No filter is sent: the request body is empty.
        val httpRequestParams = HttpRequestParams()
        sendJsonPost(CHECK_STATISTICS, httpRequestParams, requestCallBack)
    }

    /**
     * 题目查询-查询详细信息
     * @param checkStatus 答题检查状态（1生成中，2生成完成，0待检查，3已完成）
     * @param operationType 分页数据定位操作类型，首次为null，后面为‘pre’/'next'
     * @param questionNo 查询第 questionNo 题
     * @param questionId 在索引【checkStatus】的位置操作类型 【operationType】为分页数据
     */
    fun queryCheckDetail(checkStatus: Int?,operationType:String? ,questionNo : Int?,questionId : String?,requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // checkStatus and questionNo are added only when they are non-null, while operationType
        // and questionId are passed through even when null.
        checkStatus?.let {
            httpRequestParams.addBodyParam("checkStatus",it)
        }
        httpRequestParams.addBodyParam("operationType",operationType)
        httpRequestParams.addBodyParam("questionId",questionId)
        questionNo?.let {
            httpRequestParams.addBodyParam("questionNo",it)
        }
        sendJsonPost(QUERY_CHECK_DETAIL, httpRequestParams, requestCallBack)
    }

    /**
     * 题目标注-更新标注状态
     * @param id 待更新的题目ID
     * @param checkStatus 检查状态更新到该值;字典：生成中（1），生成完成（2），待检查（0），已完成（3）
     * @param version 乐观锁，传当前题目返回的version
     */
    fun updateCheckStatus(id:Int,checkStatus: Int?,version:String,requestCallBack: HttpCallBack?) {
        val httpRequestParams = HttpRequestParams()
        // id and version are always sent; checkStatus is added only when it is non-null.
        httpRequestParams.addBodyParam("id",id)
        checkStatus?.let {
            httpRequestParams.addBodyParam("checkStatus",it)
        }
        httpRequestParams.addBodyParam("version",version)
        sendJsonPost(UPDATE_CHECK_STATUS, httpRequestParams, requestCallBack)
    }
}
