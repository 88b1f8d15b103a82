/*
 * Runs the wrap-up once a streamed model reply has finished: it updates shared classroom state,
 * then takes exactly one of three outcomes (user-side risk, model-side risk, or normal end of
 * message) based on fields held by the RequestLlmCallback owner. The finally block runs on every
 * path, including the early returns, so the delayed scroll to header and the clearing of
 * mLastSendMessage happen whichever branch was taken.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import android.text.TextUtils
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.lib.log.Loger

// 流式输出结束后的收尾处理
internal class RequestLlmSuccessTask : () -> Unit {

    private val viewModel: TopicXiaosiViewModel
    private val restart: Int
    private val owner: RequestLlmCallback
    private val sendMessage: AskMessage?

    constructor (
        viewModel: TopicXiaosiViewModel,
        restart: Int,
        owner: RequestLlmCallback,
        sendMessage: AskMessage?
    ) {
        this.viewModel = viewModel
        this.restart = restart
        this.owner = owner
        this.sendMessage = sendMessage
    }

    override fun invoke() {
        viewModel.audioStepType = 6
        try {
            // Only a restart value of exactly 1 clears the classroom's restart flag; when
            // classroomInfo has no value, the safe call skips the write.
            if (this.restart == 1) {
                viewModel.sharedViewModel.classroomInfo.value?.restart =
                    0
            }
            if (viewModel.sharedViewModel.classroomInfo.value?.status == ClassroomStatus.UNSTART.intValue()) {
                viewModel.sharedViewModel.classroomInfo.value?.status =
                    ClassroomStatus.STARTED.intValue()
            }
            // User risk is checked before model risk, so when both are set only handleUserRisk
            // runs and the message-end handling below is skipped.
            if (!TextUtils.isEmpty(owner.lastUserRisk)) {
                Loger.e(
                    TopicXiaosiViewModel.TAG,
                    "mAskMessage content is empty, 可能是输出接口内容异常, 也可能."
                )

                viewModel.handleUserRisk(this.sendMessage)
                return
            }
            if (!TextUtils.isEmpty(owner.lastLlmRisk)) {
                // The ?: fallback only satisfies the non-null parameter type; the isEmpty check
                // above already rules out null.
                owner.handleLlmRisk(
                    owner.globalAskMessage,
                    owner.lastLlmRisk ?: ""
                )
                return
            }
            // Normal end: the toolbar status is set on the message before noticeMsgEnd and the
            // stream-end handling read it, then remote writing is switched off, and a summary
            // starts only when hasSummary is true.
            if (owner.globalAskMessage != null) {
                owner.globalAskMessage!!.uiExt.bottomToolbarStatus =
                    owner.msgEndToolbarStatus

                owner.noticeMsgEnd(
                    owner.globalAskMessage
                )

                owner.handleStreamDeltaEndData(
                    owner.globalAskMessage!!
                )
                viewModel.setRemoteWritingStatus(false)
                if ( owner.hasSummary) {
                    owner.handleSummaryStart()
                }
                return
            }
            Loger.e(
                TopicXiaosiViewModel.TAG,
                "mAskMessage is null , 可能是输出接口内容异常, 也可能."
            )
        } finally {
            if (viewModel.iChatView != null) {
                // The chat view is checked again inside the 100 ms post because it may be cleared
                // before the delay ends.
                viewModel.uiHandler.postDelayed({
                    if (viewModel.iChatView != null) {
                        viewModel.iChatView!!.scrollToHeader()
                    }
                }, 100)
            }

            viewModel.mLastSendMessage = null
        }
    }
}
