/*
 * Sends the two reminder network calls through the base HTTP business class: a plain JSON POST for
 * the task list and a streaming POST for a single reminder.
 */
package com.elbevio.studentclaw.common.timer

import android.content.Context
import com.elbevio.studentclaw.common.ClawBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams
import com.evrirex.common.http.HttpStreamCallBack

/**
 * 闹钟 HTTP 请求管理器
 */
class ClawTimerHttpManager(context: Context?) : BaseHttpBusiness(context) {

    /**
     * 查询所有闹钟任务列表（POST，无 body）
     */
    fun requestReminderTasks(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The params stay empty, so this POST carries no body fields.
        sendJsonPost(ClawBusinessConfig.REMINDER_TASK_LIST, params, requestCallBack)
    }

    /**
     * 查询闹钟行为列表（POST，body 携带 reminderId）
     */
    fun requestReminderStream(reminderId: String, requestCallBack: HttpStreamCallBack?) {
        val params = HttpRequestParams()
        // reminderId is the only body field sent.
        params.addBodyParam("reminderId", reminderId)
        sendJsonStreamPost(ClawBusinessConfig.REMINDER_TASK_STREAM, params, requestCallBack)
    }
}
