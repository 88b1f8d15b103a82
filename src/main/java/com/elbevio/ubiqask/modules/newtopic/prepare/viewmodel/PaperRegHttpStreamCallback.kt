/*
 * Parses a streamed HTTP response line by line, where each line is "key:value". An "event" line
 * sets the current command, and later "data" lines are decoded by Gson into AllQuestionsDetailBean
 * and routed to the abstract callback that matches that command. Each line is posted to uiHandler,
 * and each callback is posted again through it. Once the "finish" event is handled, later lines
 * are dropped. Parse errors are printed, and in debug builds they are rethrown.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel

import android.os.Handler
import android.text.TextUtils

import com.elbevio.ubiqask.modules.newtopic.prepare.bean.AllQuestionsDetailBean
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

abstract class PaperRegHttpStreamCallback(showTip: Boolean) : HttpStreamCallBack(showTip) {


    companion object{
        val TAG = PaperRegHttpStreamCallback::class.java.simpleName
    }

    // 是否需要中断接收
    private var needInterruptRev = false

    // 事件、数据流， 在一次请求中返回的
    val EVENT_FINISH = "finish" // 流式传输事件结束
    val EVENT_CHECK_IMGAGE = "check_image" // 将筛题检查的数据返回APP，以便进行缺陷处理
    val EVENT_HANDLE_IMAGE = "handle_image" // 将上传处理的数据返回APP，以便进行缺陷处理
    val EVENT_BBOX = "bbox" // 推送出空框的数据，前端依靠此信息进行对照组的展示
    val EVENT_END ="end" // 推送结束
    val EVENT_CORRECTION_DATA = "data" // 表示推送批改结果的 事件

    // 每次事件的指令，存储，每次事件返回指令都不同，依据此进行接收何种数据
    var command = EVENT_CHECK_IMGAGE

    /**
     * Created once in init and used for every post; if it were null, all lines and callbacks would
     * be silently dropped.
     */
    private var uiHandler: Handler? = null

    init {
        uiHandler = AppMainHandler.createMainHandler()
    }


    override fun onStreamPmSuccess(data: String) {
        // Empty lines are dropped here, as are lines that arrive after finish was handled. Lines
        // already posted before that still run, because the flag is set only when the finish line
        // itself is processed.
        if (!TextUtils.isEmpty(data) && !needInterruptRev) {
            // 切到主线程进行回调接口的数据传输
            uiHandler?.post {
                onStreamPmSuccessInUiThread(data)
            }
        }
    }

    /**
     * Public and does not check needInterruptRev itself; only onStreamPmSuccess applies that
     * filter.
     */
    fun onStreamPmSuccessInUiThread(data: String) {

        try {
            Loger.d(TAG, "onStreamPmSuccessInUiThread: ${needInterruptRev} ${data}|||${data.length}")

            if (!data.contains(":")) {
                return
            }

            // Splits at the first colon only, so JSON values keep their colons: "data:{"a":1}"
            // gives key "data" and value {"a":1}. Nothing is trimmed, so "event: finish" would
            // yield " finish" and match no constant.
            val kIndex = data.indexOf(":")
            val key = data.substring(0, kIndex) // 流的字段类型，主要为事件型 和 数据型
            val value = data.substring(kIndex + 1)

            if (key == "event") {
                // 事件类型
                if (EVENT_FINISH == value) {
                    // 表明流数据全部结束
                    needInterruptRev = true
                }
                // Stored even for finish or unknown events; every following data line is routed by
                // this value until the next event line arrives.
                command = value
            } else if (key == "data") {
                // command starts as check_image, so a data line arriving before any event line is
                // parsed as a screening result. Parsing runs before the post, so a Gson failure
                // goes to the catch and no callback runs.
                if (EVENT_CHECK_IMGAGE == command) { // 推送筛题结果
                    // 解析数据
                    val allQuestionsDetailBean = GsonUtils.fromJson(value, AllQuestionsDetailBean::class.java)
                    uiHandler?.post {
                        onCheckImage(allQuestionsDetailBean)
                    }
                } else if (EVENT_HANDLE_IMAGE == command) { // 推送练习卷图像纠偏
                    val allQuestionsDetailBean = GsonUtils.fromJson(value, AllQuestionsDetailBean::class.java)
                    uiHandler?.post {
                        onHandleImage(allQuestionsDetailBean)
                    }
                } else if (EVENT_BBOX == command) { // 空框推送事件
                    val allQuestionsDetailBean = GsonUtils.fromJson(value, AllQuestionsDetailBean::class.java)
                    uiHandler?.post {
                        onBox(allQuestionsDetailBean)
                    }
                } else if (EVENT_CORRECTION_DATA == command) { // 推送修改批改结果事件
                    val allQuestionsDetailBean = GsonUtils.fromJson(value, AllQuestionsDetailBean::class.java)
                    uiHandler?.post {
                        // 进行UI纯页面展示页面通知
                        onPartCorrectionData(allQuestionsDetailBean)
                    }
                } else if (EVENT_END == command) { // 批改结果请求结束
                    // The end command ignores the data value entirely; only the completion
                    // callback is posted.
                    uiHandler?.post {
                        // 推送结束
                        onFullCorrectionData()
                    }
                }
            }

        } catch (e: Exception) {
             e.printStackTrace()
             // A rethrow here propagates out of the posted Runnable; in non-debug builds the error
             // is only printed and the line is skipped.
             if(AppConfig.DEBUG){
                 throw e
             }
        }
    }

    // 用来处理数据
    abstract fun onCheckImage(allQuestionsDetailBean: AllQuestionsDetailBean)

    // 用来处理数据
    abstract fun onHandleImage(allQuestionsDetailBean: AllQuestionsDetailBean?)

    // 用来处理空框
    abstract fun onBox(allQuestionsDetailBean: AllQuestionsDetailBean?)

    // 用来处理部分批改结果
    abstract fun onPartCorrectionData(allQuestionsDetailBean: AllQuestionsDetailBean?)

    // 批改推送完成回调
    abstract fun onFullCorrectionData()
}
