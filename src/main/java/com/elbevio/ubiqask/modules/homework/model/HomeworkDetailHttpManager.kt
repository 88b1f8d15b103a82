/*
 * Builds the homework network calls: fetching one homework's details, submitting its task answers
 * and validating one task's content. Each call fills a fresh HttpRequestParams with hwId plus its
 * own fields and passes the AskBusinessConfig endpoint to the inherited sendJsonPost, which
 * reports to the given callback.
 */
package com.elbevio.ubiqask.modules.homework.model

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTaskRequestBean
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class HomeworkDetailHttpManager(context: Context) : BaseHttpBusiness(context) {


    /**
     * 请求作业详情数据
     */
    fun requestHomeworkDetail(hwId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("hwId", hwId)
        sendJsonPost(AskBusinessConfig.HOMEWORKD_INFO, params, requestCallBack)
    }



    fun submitHomework(hwId: String, tasks: MutableList<HomeworkTaskRequestBean>, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("hwId", hwId)
        // The task list goes in through addBodyParamObj because it is a list of objects, not a
        // plain string like the other fields.
        params.addBodyParamObj("tasks", tasks)
        sendJsonPost(AskBusinessConfig.HOMEWORKD_SUBMIT, params, requestCallBack)
    }

    fun validateHomework(hwId: String, taskId: String, content: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        params.addBodyParam("hwId", hwId)
        params.addBodyParam("taskId", taskId)
        params.addBodyParam("content", content)
        sendJsonPost(AskBusinessConfig.HOMEWORKD_VALIDATE, params, requestCallBack)
    }

}
