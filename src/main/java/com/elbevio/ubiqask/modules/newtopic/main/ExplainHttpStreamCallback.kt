/*
 * Turns a server-sent stream of "key:value" lines into typed callbacks. An "event" line sets the
 * current command, and each later "data" line goes to the abstract handler chosen by that command.
 * Lines arrive off the main thread and are re-posted to a main-thread handler, so command changes
 * and dispatch happen in arrival order on one thread. After a finish event, new lines are dropped
 * before posting. Subclasses supply the handlers.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.os.Handler
import android.text.TextUtils
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.removeN
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.utils.AppMainHandler

/**  Http流 回调兼分发
 **/
abstract class ExplainHttpStreamCallback(showTip: Boolean) :
    HttpStreamCallBack(showTip) {

    /**
     * Set on the main thread and read on the stream thread. Lines posted before it turned true are
     * still dispatched.
     */
    private var needInterruptRev: Boolean = false

    val EVENT_PRE_SPEAKER = "pre_speaker"
    val EVENT_FINISH = "finish"
    val EVENT_SPEAK = "speaker"
    val EVENT_MESSAGE_ID = "messageId"
    val EVENT_SUMMARIZE = "summarize"

    val EVENT_SUMMARIZE_KNOWLEDGE = "summarizeKnowledge"

    val EVENT_RECOMMEND = "recommend"
    val EVENT_SIMILAR = "similar"
    val EVENT_TEXT = "text"

    /**
     * 用户风险类型
     */
    val EVENT_USER_RISK = "userRisk";

    /**
     * 大模型风险类型
     */
    val EVENT_LLM_RISK = "llmRisk";

    /**
     * 异常事件
     */
    val EVENT_ERROR = "error"

    /**
     * actionUrl 事件
     */

    val EVENT_ACTION_URL = "actionUrl";

    /**
     * Starts as the speak event, so data arriving before any event line is parsed as a Speak.
     */
    var command: String = EVENT_SPEAK

    private var uiHandler: Handler? = AppMainHandler.createMainHandler()

    /**
     * 子线程中回传 事件到主线程
     */
    override fun onStreamPmSuccess(s: String) {
        // Empty lines are dropped here, before any post to the main thread.
        if (TextUtils.isEmpty(s) || needInterruptRev) {
            return
        }
        uiHandler?.post {
            onStreamPmSuccessInUiThread(s)
        }

    }
    fun onStreamPmSuccessInUiThread(s: String) {
        try {
            // A line with no colon matches neither key and is ignored.
            if (s.contains(":")) {
                // Only the first colon splits the line, so JSON values keep their own colons:
                // "data:{"a":1}" gives key "data" and value {"a":1}. Nothing is trimmed, so "data:
                // x" gives the value " x".
                val indexEnd = s.indexOf(":")
                val key = s.substring(0, indexEnd)
                val value = s.substring(indexEnd + 1)
                if (key == "event") {
                    if (EVENT_SPEAK != value) {
                        if (EVENT_FINISH == value) {
                            needInterruptRev = true
                        }
                    }
                    // Any event value becomes the command, even an unknown one. Data under an
                    // unknown command matches no branch and is discarded, and after finish the
                    // same holds.
                    command = value

                } else if (key == "data") {
                    if (EVENT_SUMMARIZE == command) {
                        onRevSummarize(value)
                    } else if (EVENT_PRE_SPEAKER == command) {
                        onRevPreSpeak(value)
                    } else if (EVENT_SPEAK == command) {
                        //收到服务器的查询解答的信息
                        val speak = GsonUtils.fromJson(
                            value,
                            Speak::class.java
                        )
                        if (speak != null) {
                            if (!TextUtils.isEmpty(speak.speak)) {
                                // removeN is applied only to a non-empty speak text before the
                                // object reaches onRevSpeak.
                                speak.speak = speak.speak.removeN()
                            }
                        }
                        onRevSpeak(speak)
                    } else if (EVENT_SUMMARIZE_KNOWLEDGE == command) {
                        onRevSummarizeKnowledge(value)
                    } else if (EVENT_RECOMMEND == command) {
                        onRevRecommend(value)
                    } else if (EVENT_TEXT == command) {
                        onRevText(value)
                    } else if (EVENT_SIMILAR == command) {
                        onRevSimilar(value)
                    } else if (EVENT_MESSAGE_ID == command) {
                        onRevMessageId(value)
                    } else if (EVENT_USER_RISK == command) {
                        onRevUserRisk(value)
                    } else if (EVENT_LLM_RISK == command) {
                        onRevLlmRisk(value)
                    } else if (EVENT_ERROR == command) {
                        onRevError(value)
                    } else if (EVENT_ACTION_URL == command){
                        onActionUrl(value)
                    }

                }
            }
        } catch (e: Exception) {
            // Bad data, including exceptions from handlers, is rethrown in debug builds on the
            // main thread. In other builds it is only printed, and the stream keeps going.
            e.printStackTrace()
            // 服务器传输异常数据处理
            if (AppConfig.DEBUG) {
                throw e
            }
        }
    }
    abstract fun onRevSpeak(speak: Speak)
    abstract fun onRevSummarize(content: String)
    abstract fun onRevPreSpeak( content: String)
    abstract fun onRevSummarizeKnowledge(summarizeKnowledge: String)
    abstract fun onRevMessageId( messageId: String)
    abstract fun onRevRecommend( content: String)
    abstract fun onActionUrl( url: String)

    abstract fun onRevText( content: String)
    abstract fun onRevSimilar( content: String)

    abstract fun onRevUserRisk(content: String)

    abstract fun onRevLlmRisk( content: String)

    abstract fun onRevError( content: String)

    abstract fun onHandleExtEvent( event: Int)
}
