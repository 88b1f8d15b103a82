/*
 * Wraps the homework, filter and thematic endpoints of the home page. Each method builds a fresh
 * HttpRequestParams, adds only the fields that endpoint needs, and sends it as a JSON POST to an
 * AskBusinessConfig address. Results come back only through the HttpCallBack that is passed in,
 * which may be null. The class keeps no state of its own between calls.
 */
package com.elbevio.ubiqask.modules.main.home.common

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class HomeWorkHttpManager(context: Context?) : BaseHttpBusiness(context) {

    /**
     * 请求作业数量
     * @param requestCallBack
     */
    fun requestTipCount(requestCallBack: HttpCallBack?) {
        // No body fields are added. cancelTip, thematicList, homeworkCount and thematicTopicList
        // follow the same empty-body pattern and differ only in the endpoint.
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.HOMEWORK_TIP_COUNT, params, requestCallBack)
    }

    /**
     * 头部列表功能接口
     * @param filterType
     * @param callBack
     */
    fun getFilterList(filterType: Int, callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // filterType is sent as an integer, unchanged.
        params.addBodyParam("filterType", filterType)
        sendJsonPost(AskBusinessConfig.FILTER_HISTORY_LIST, params, callBack)
    }

    /**
     * 作业列表功能
     * @param subject
     * @param status
     * @param month
     * @param pageNum
     * @param pageSize
     * @param callBack
     */
    fun getHomeWorkList(subject: String?, status: String?, month: String?, pageNum: Int, pageSize: Int,callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // A null filter is left out of the body entirely. For example, subject "math" with null
        // status and month sends only subject plus the paging fields.
        subject?.let { params.addBodyParam("subject", it) }
        status?.let { params.addBodyParam("status", status) }
        month?.let { params.addBodyParam("month", it)}

        // Paging is always sent as integers, for example pageNum 2 and pageSize 20, with no range
        // check here.
        params.addBodyParam("pageNum", pageNum)
        params.addBodyParam("pageSize", pageSize)
        sendJsonPost(AskBusinessConfig.HOMEWORK_LIST, params, callBack)
    }

    /**
     * 获取作业详情
     * @param hwId
     * @param callBack
     */
    fun getHomeWorkDetail(hwId: String, callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // hwId is passed through as given, with no check for blank values.
        params.addBodyParam("hwId", hwId)
        sendJsonPost(AskBusinessConfig.HOMEWORK_DETAIL, params, callBack)
    }

    /**
     * 删除批改图片
     * @param imageId
     * @param callBack
     */
    fun deleteCorrection(imageId: String, callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The image is named by imageId alone, with no homework id sent alongside it.
        params.addBodyParam("imageId", imageId)
        sendJsonPost(AskBusinessConfig.HOMEWORK_REMOVE, params, callBack)
    }

    /**
     * 作业列表已扫描
     * @param callBack
     */
    fun cancelTip(callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.HOMEWORK_CANCEL_TIP, params, callBack)
    }

    /**
     * 获取专题分类
     */
    fun thematicList(callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.LIST_WITH_ITEMS, params, callBack)
    }

    /**
     * 统计开启主动扫描的用户数量
     */
    fun homeworkCount(callBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.HOMEWORK_COUNT, params, callBack)
    }

    fun thematicTopicList(callBack: HttpCallBack?){
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.THEMATIC_TOPIC_LIST, params, callBack)
    }

}
