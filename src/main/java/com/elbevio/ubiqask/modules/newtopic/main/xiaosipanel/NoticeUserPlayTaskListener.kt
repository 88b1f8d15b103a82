/*
 * Play task callback for notice speech that only logs: start logs the task and text ids, thread
 * name and notice content, completion logs the ids, and progress ticks are ignored.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import com.elbevio.ubiqask.modules.media.PlayTaskListener
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.TopicXiaosiViewModel.Companion.TAG
import com.evrirex.lib.log.Loger

/**
 * content is used only in the start log.
 */
internal class NoticeUserPlayTaskListener(private val content: String) : PlayTaskListener {
    override fun onStart(taskId: String, textId: String?) {
        Loger.d(
            TAG,
            "notice tts onStart 任务回调通知: $taskId, $textId ${Thread.currentThread().name} $content"
        )
    }

    override fun onComplete(taskId: String?, textId: String?) {
        Loger.d(
            TAG,
            "notice tts onComplete 任务回调通知: $taskId, $textId"
        )
    }

    override fun onProgress(taskId: String?, textId: String?, timestamp: Long) {
    }
}
