/*
 * Drives the on-screen notice that goes with a spoken notice. When playback begins, it cancels any
 * pending dismissal and publishes the task id, text and hide flag to the shared view model. When
 * speech ends, is cancelled or fails, it schedules dismissal five seconds later and, if the
 * explain status is 1, returns it to idle and re-enables the card menu. All shared-state changes
 * run through the view model's uiHandler.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import android.os.Bundle
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.TopicXiaosiViewModel.Companion.TAG
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.evrirex.lib.log.Loger

internal class NoticeUserSpeakListener(
    private val content: String,
    private val viewModel: TopicXiaosiViewModel,
    private val hideSendMsg: Boolean
) :
    MicrosoftTtsSpeaker.OnSpeakListener {

    override fun onSpeakPlay(taskId: String) {
        Loger.d(
            TAG,
            "notice tts onSpeakPlay 任务回调通知: $taskId ${Thread.currentThread().name} $content"
        )
        // Removing the pending cancelNoticeRunnable first keeps a dismissal scheduled by an
        // earlier notice from hiding this one.
        viewModel.uiHandler.removeCallbacks(viewModel.cancelNoticeRunnable)
        viewModel.uiHandler.post {
            viewModel.sharedViewModel.xiaosiNoticeIntent.postValue(Bundle().apply {
                putString("taskId", taskId)
                putString("content", content)
                putBoolean("hideSendMsg", hideSendMsg)
            })
        }
    }

    /**
     * End, cancel and error all share this path, so the notice is dismissed and the status reset
     * however speech stops.
     */
    private fun handleSpeakEnd(taskId: String?) {
        Loger.d(
            TAG,
            "notice tts handleSpeakEnd 任务回调通知: $taskId ${Thread.currentThread().name} $content"
        )

        viewModel.uiHandler.postDelayed(viewModel.cancelNoticeRunnable,
            5_000)
        viewModel.uiHandler.post {
            val status = viewModel.sharedViewModel.mExplainStatus.value
            if (status != null && status == 1) {
                viewModel.sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE
                viewModel.sharedViewModel.isCardMenuEnable.value = true
            }

        }

    }

    override fun onSpeakEnd(taskId: String?) {
        Loger.d(TAG, "notice tts onSpeakEnd 任务回调通知: $taskId ${Thread.currentThread().name} $content")
        handleSpeakEnd(taskId)
    }

    override fun onSpeakCancel(taskId: String?) {
        Loger.d(
            TAG,
            "notice tts onSpeakCancel 任务回调通知: $taskId ${Thread.currentThread().name} $content"
        )
        handleSpeakEnd(taskId)
    }

    override fun onSpeakError(taskId: String) {
        Loger.e(TAG, "notice tts onSpeakError 任务回调通知: $taskId ${Thread.currentThread().name} $content")
        handleSpeakEnd(taskId)
    }

    override fun onSpeakStart(taskId: String) {
    }
}
