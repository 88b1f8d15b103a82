/*
 * Sends two JSON POST requests through the inherited sendJsonPost and passes each reply to the
 * caller's HttpCallBack, which may be null. The list request adds no body parameters.
 */
package com.elbevio.studentclaw.taskmanager.http

import android.content.Context
import com.elbevio.studentclaw.common.ClawBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 任务管理 HTTP 请求管理器
 * 封装最小化任务列表拉取、最小化任务清除两个接口
 */
class TaskHttpManager(context: Context) : BaseHttpBusiness(context) {

    /** 获取最小化任务列表 */
    fun requestMinimizedTaskList(callback: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(ClawBusinessConfig.PLAN_TASK_LIST, params, callback)
    }

    /** 清除最小化任务 */
    fun deleteMinimizedTask(
        taskId: String,
        taskType: String,
        callback: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        // taskId is sent under the key interactionId and taskType under interactionType, so
        // renaming these keys changes the request body.
        params.addBodyParam("interactionId", taskId)
        params.addBodyParam("interactionType", taskType)
        sendJsonPost(ClawBusinessConfig.MINIMIZED_CANCEL, params, callback)
    }
}
