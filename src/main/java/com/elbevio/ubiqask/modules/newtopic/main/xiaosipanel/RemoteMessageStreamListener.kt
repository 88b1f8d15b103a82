/*
 * Reacts to streamed reply events from the language model for one askMessage. Sentence starts move
 * the blackboard highlight, and a paragraph's first content puts askMessage into the current step
 * and marks the explain status. Text changes refresh the message. The paragraph end marks the
 * message done and picks what comes next: ending a summary, replaying cached speech after the
 * first pre-speak, starting a summary, or ending the step. State is shared through the view model
 * and the RequestLlmCallback, whose taskWhenParagrapStart links one paragraph's end to the next
 * paragraph's start.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.newtopic.main.StreamChangeListener
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.TopicXiaosiViewModel.Companion.TAG
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.lib.log.Loger
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus

class RemoteMessageStreamListener(
    private val isSummary: Boolean,
    private val viewModel: TopicXiaosiViewModel,
    private val requestLlm: RequestLlmCallback,
    private val needDeleteAfterReply: Boolean,
    private val sendMessage: AskMessage?,
    private val askMessage: AskMessage
) : StreamChangeListener {

    private var needResetStatus = false

    override fun onSentenceStart(speak: Speak, content: String) {
        Loger.d(
            TAG, "onSentenceStart: ${speak.speak} , " +
                    "content: $content ${speak}.explainInfo?.stepIndex , ${speak.questionIndex}"
        )
        // Summaries skip the blackboard; missing question or step indices fall back to 0.
        if (!isSummary) {
            viewModel.iChatView?.onUpdateBlackBoard(
                speak.explainInfo?.questionIndex ?: 0,
                speak.stepIndex ?: 0,
                true
            )
        }
    }

    override fun onParagraphContentStart(explainInfo: ExplainInfo?) {
        // One-shot hook: it is run and then cleared, so it fires at most once per assignment;
        // onParagraphEnd sets it after the first pre-speak.
        requestLlm.taskWhenParagrapStart?.let {
            requestLlm.taskWhenParagrapStart?.invoke()
            requestLlm.taskWhenParagrapStart = null
        }
        viewModel.audioStepType = 8
        if (viewModel.hasPauseTtsByFloatUI) {
            viewModel.pausePlayer()
        }
        Loger.d(TAG,
            "onParagraphContentStart: ${explainInfo?.speakList?.joinToString(separator = ",") {
            "${it.questionIndex}:${it.speak}" }}")
        // LiveData.value must be set on the main thread, so the status and message list work is
        // posted; the status is left alone when it is already 1.
        viewModel.uiHandler.post {
            val status = viewModel.sharedViewModel.mExplainStatus.value
            if (status == null || status != 1) {
                viewModel.sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_SPEAKING
                viewModel.sharedViewModel.isCardMenuEnable.value = false
            }
            doParagraphStart()
        }
    }

    private fun doParagraphStart() {
        if (needDeleteAfterReply) {
            viewModel.removeMessage(sendMessage)
        }
        // Clearing first makes askMessage start the step's message list afresh; the collapsed view
        // gets that list, the expanded view only the new message.
        viewModel.mCurStepMessages.clear()
        viewModel.appendMessage(askMessage, false)
        //是否为精灵状态
        if (!viewModel.isExpand()) {
            viewModel.iChatView?.onNewMessages(viewModel.mCurStepMessages)
        } else {
            viewModel.iChatView?.onRevMessage(mutableListOf(askMessage))
        }
        if (!isSummary) {
            viewModel.onStepContentStart()
        }
    }

    override fun onParagraphStart(explainInfo: ExplainInfo?) {
        Loger.d(
            TAG,
            "onParagraphStart: ${explainInfo?.speakList?.joinToString(separator = ",") {
                "${it.questionIndex}:${it.speak}"
            }
            }"
        )
    }

    override fun onParagraphEnd(explainInfo: ExplainInfo?) {
        // The finally clears isFirstPreSpeak even if a branch throws, so a later paragraph end
        // does not take the pre-speak branch again unless something else sets the flag.
        try {
            if (viewModel.isFirstPreSpeak) {
                viewModel.sharedViewModel.needShowMultiSolutionMenu.postValue(true)
            }
            Loger.d(TAG,
                "onParagraphEnd: ${explainInfo?.speakList?.joinToString(separator = ",") {
                "${it.questionIndex}:${it.speak}"
            }
            }")
            //设置其它内部数据
            val content = askMessage.content ?: ""
            // A null content is recorded as empty for ttsPlayedContent.
            askMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
            askMessage.logicExt.ttsPlayedContent = content
            viewModel.iChatView?.onRevStreamMessage(askMessage)
            if (isSummary) {
                requestLlm.handleSummaryEnd()
            } else {
                if (viewModel.isFirstPreSpeak) {
                    if (viewModel.sharedViewModel.mExplainStatus.value == NewTopicSharedViewModel.EXPLAIN_SPEAKING) {
                        viewModel.sharedViewModel.mExplainStatus.postValue(NewTopicSharedViewModel.EXPLAIN_THINKING)
                        needResetStatus = true
                    }
                    explainInfo?.speakList?.clear()
                    // The message is captured before globalAskMessage is cleared, so the hook can
                    // still remove it when the next paragraph's content starts.
                    val message = requestLlm.globalAskMessage
                    requestLlm.taskWhenParagrapStart = {
                        viewModel.uiHandler.post {
                            viewModel.removeMessage(message, true)
                        }
                    }
                    requestLlm.globalAskMessage = null

                    if (!viewModel.muteCurLlmRequest) {
                        requestLlm.mExplainInfo = null
                        requestLlm.handleCacheSpeak()
                    }
                } else if (requestLlm.hasSummary) {
                    requestLlm.handleSummaryStart()
                } else {
                    viewModel.onStepEnd()
                }
            }
        } finally {
            viewModel.isFirstPreSpeak = false
        }
    }

    override fun onSentenceEnd(speak: Speak, content: String) {
    }

    /**
     * The content argument is ignored; askMessage is pushed as it currently stands.
     */
    override fun onTextChanged(content: String?) {
        viewModel.iChatView?.onRevStreamMessage(askMessage)
    }
}
