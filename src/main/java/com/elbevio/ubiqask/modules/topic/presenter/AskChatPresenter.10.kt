package com.elbevio.ubiqask.modules.topic.presenter

import android.os.Handler
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.AskMessageDecorator
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.SolutionStepsDTO
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import java.util.UUID

class AskChatPresenter(private val uiHandler: Handler) : IAskChatPresenter {

    private var mChatHttpManager: AskHttpManager? = null

    private var curStepInfoParams: StepInfoParams? = null

    private var mSharedViewModel: AskSharedViewModel? = null

    private var iChatView: IAskChatView? = null

    private var mTtsPresenter: AskMessageTtsPresenter? = null


    private inner class SwitchSolutionsType : TypeToken<List<SolutionStepsDTO?>?>()


    internal fun doSwitchSolutions(askMessage: AskMessage) {
        val list = mSharedViewModel!!.solutionStepsDTOList.value
        if (list.isNullOrEmpty()) {
            // An empty or missing solution list is fetched first and this method re-runs from the
            // callback with the same message, so the switch only proceeds once a list is present.
            getMultiSolutions { doSwitchSolutions(askMessage) }
            return
        }
        /**
         * 257 marks the message as switching while the delayed work runs; the finally block always
         * sets it to 258, even if parsing fails or the list lookup throws.
         */
        askMessage.uiExt.messageStatus = 257
        if (iChatView != null) {
            iChatView!!.onRefreshMessage(askMessage, "payload_switch_solution")
        }
        /**
         * The title bar stays disabled for the 1500 ms delay and is re-enabled in the finally
         * block, so any path out of the delayed work restores it.
         */
        mSharedViewModel!!.titleBarEnable.value = false
        uiHandler.postDelayed({
            val solutionId = askMessage.solutionId
            try {
                // next solution after the current one; the first one if the current is unknown or last
                var solutionIndex = 0
                if (!TextUtils.isEmpty(solutionId)) {
                    var currentIndex = -1
                    for (i in list.indices) {
                        // The loop does not break, so if several entries share the id, the last
                        // match is used.
                        if (TextUtils.equals(list[i].solutionId, solutionId)) {
                            currentIndex = i
                        }
                    }
                    if (currentIndex >= 0 && currentIndex < list.size - 1) {
                        solutionIndex = currentIndex + 1
                    }
                }
                Loger.d(TAG, "doSwitchSolutions solutionIndex $solutionIndex")
                // solutionIndex is 0 unless a later entry exists, so with a non-empty list this
                // index is always in range.
                val dto = list[solutionIndex]
                if (!TextUtils.isEmpty(dto.solutionStr)) {
                    try {
                        askMessage.solution = GsonUtils.fromJson(dto.solutionStr, SwitchSolutionsType().type)
                        askMessage.solutionId = dto.solutionId
                        // This stores the id read before the switch, not the id of the newly
                        // chosen solution.
                        mSharedViewModel?.conversationInfo?.value?.solutionId = solutionId
                        submitAfterSwitchSolution(askMessage.solutionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // After the last solution is shown the cached list is cleared, so the next switch
                // fetches the list again and starts from its first entry.
                if (solutionIndex == list.size - 1) {
                    mSharedViewModel!!.solutionStepsDTOList.value = null
                }
            } finally {
                askMessage.uiExt.messageStatus = 258
                if (iChatView != null) {
                    iChatView!!.onRefreshMessage(askMessage, "payload_switch_solution")
                    iChatView!!.scrollToHeader()
                }
                mSharedViewModel!!.titleBarEnable.value = true
                // conversationInfo.value is asserted non-null here, so a missing conversation
                // throws from inside the finally block after the view has already been refreshed.
                mSharedViewModel!!.conversationInfo.value!!.childId = null
            }
        }, 1500L)
    }

    private fun clearQuickRecommend() {
        mSharedViewModel!!.inputSuggestions.value = null
    }

    private fun submitAfterSwitchSolution(newSolutionId: String?) {
        val csId = mSharedViewModel!!.csId
        try {
            mChatHttpManager!!.submitAfterSwitchSolution(csId, newSolutionId, object : HttpCallBack() {
                // The submit result is ignored; only a synchronous exception from building the
                // request is caught.
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun newConversation() {
        // do nothing
    }

    override fun joinConversation(uuid: String?) {
        // do nothing
    }

    override fun requestMoreConversationHistoryRecords() {
        // do nothing
    }

    override fun pause() {
        // do nothing
    }

    override fun resume() {
        // do nothing
    }

    override fun requestReply(stepInfoParams: StepInfoParams?) {
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputKnowledgeTag.value = null
        curStepInfoParams = stepInfoParams
        val questionIndex = stepInfoParams!!.questionIndex
        val stepIndex = stepInfoParams.stepIndex
        val csId = mSharedViewModel!!.csId
        var solutionType: String? = null
        if (mSharedViewModel != null && mSharedViewModel!!.currentSolution != null) {
            solutionType = mSharedViewModel!!.currentSolution!!.solutionType
        }
        mChatHttpManager!!.requestQuestionSteps(
            csId,
            questionIndex,
            stepIndex,
            solutionType,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        // A response with a false status leaves the view unchanged, with no
                        // welcome message and no loading change.
                        if (responseEntity != null && responseEntity.isStatus) {
                            val mList = GsonUtils.fromJson<MutableList<AskMessage>>(
                                responseEntity.jsonObject.toString(),
                                object : TypeToken<List<AskMessage?>?>() {}.type
                            )
                            // With no stored replies for this step, a fresh welcome is shown and
                            // step recommendations are requested; otherwise the stored history is
                            // replayed.
                            if (null == mList || mList.isEmpty()) {
                                startNewStepReply()
                                requestQuestionStepRecommend(stepInfoParams)
                            } else {
                                val mEndMsg =
                                    AskChatDataHelper.createRemoteMessage(getString(R.string.message_check_question_steps_welcome))
                                mEndMsg.uiExt.bottomToolbarStatus = 0
                                mEndMsg.mid = UUID.randomUUID().toString()
                                mEndMsg.uiExt.tutorInfo.teacherType =
                                    mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!

                                // Steps, unknown types and any show type above TYPE_REMOTE_END are
                                // dropped before display.
                                mList.removeIf { msg ->
                                    msg.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS ||
                                            msg.uiExt.showType > ChatMessageType.TYPE_REMOTE_END ||
                                            msg.uiExt.showType == ChatMessageType.TYPE_UNKNOWN
                                }
                                // The list is reversed before decorating, so index 0 afterwards is
                                // the message that was last in the server list.
                                mList.reverse()
                                AskMessageDecorator.decorateMessages(
                                    mList,
                                    TeacherType.XIAO_SI.intValue()
                                )

                                // mList is never empty after this add, so the isNotEmpty check
                                // below always passes.
                                mList.add(mEndMsg)
                                if (mList.isNotEmpty()) {
                                    // If every server message was filtered out, index 0 is the
                                    // welcome message just added, and its toolbar status is set
                                    // here instead.
                                    val stepLastReplyMsg = mList[0]
                                    if (stepLastReplyMsg.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2) {
                                        // Only a TYPE_REMOTE_TEXT2 reply at the head gets toolbar
                                        // status 258; every other type has the toolbar set to 0.
                                        stepLastReplyMsg.uiExt.bottomToolbarStatus = 258
                                    } else {
                                        stepLastReplyMsg.uiExt.bottomToolbarStatus = 0
                                    }
                                }
                                if (iChatView != null) {
                                    iChatView!!.onRequestConversationChatListSuccess(1, false, mList)
                                    iChatView!!.hideLoadingView()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Loger.e(TAG, e)
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    // Both network failure and a server error fall back to the fresh welcome,
                    // unlike a false status in onPmSuccess.
                    startNewStepReply()
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    startNewStepReply()
                }
            })
    }

    override fun hideStepPage(msgCount: Int) {
        // With zero messages the cached solution list is kept.
        if (msgCount > 0) {
            mSharedViewModel!!.solutionStepsDTOList.value = null
            if (iChatView != null) {
                iChatView!!.onRefreshMessage(getFirstMessage(), "payload_has_solution")
            }
        }
    }

    private fun requestQuestionStepRecommend(step: StepInfoParams?) {
        val sessionId = step!!.sessionId
        val questionId = step.questionId
        val stepDetail = step.stepDetail
        val questionType = step.questionType
        mChatHttpManager!!.getQuestionStepRecommend(
            sessionId,
            questionId,
            stepDetail,
            questionType,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val arrays = GsonUtils.fromJson<List<String?>>(
                            responseEntity.jsonObject.toString(),
                            object : TypeToken<List<String?>?>() {}.type
                        )
                        // An empty or null list leaves the previously cleared suggestions empty.
                        if (null == arrays || arrays.isEmpty()) {
                            return
                        }
                        if (iChatView == null) {
                            return
                        }
                        val recommends = ArrayList<SuggestedActionsDTO.ActionsDTO>()
                        for (i in arrays.indices) {
                            val current = arrays[i]
                            val actionsDTO = SuggestedActionsDTO.ActionsDTO()
                            actionsDTO.title = current
                            actionsDTO.value = current
                            // Each suggestion uses the same text as title and value, so selecting
                            // it sends exactly what is displayed.
                            actionsDTO.actionType = 1
                            actionsDTO.type = "extra_input"
                            recommends.add(actionsDTO)
                        }
                        mSharedViewModel!!.inputSuggestions.value = recommends
                    }
                }
            })
    }

    internal fun fillTtsCommonProperties(message: AskMessage?) {
        // The view is held weakly so a queued TTS message does not keep the chat view alive.
        if (message?.logicExt != null) {
            message.logicExt.ttsView = WeakReference(iChatView)
        }
        if (message != null) {
            var subject: Int? = null
            if (mSharedViewModel != null && mSharedViewModel!!.conversationInfo != null && mSharedViewModel!!.conversationInfo.value != null) {
                subject = mSharedViewModel!!.conversationInfo.value!!.subject
            }
            // Subject is overwritten with null when no conversation info is available.
            message.subject = subject
        }
    }

    private fun startNewStepReply() {
        val mEndMsg =
            AskChatDataHelper.createRemoteMessage(getString(R.string.message_check_question_steps_welcome))
        mEndMsg.lang = mSharedViewModel!!.questionLang
        mEndMsg.mid = UUID.randomUUID().toString()
        mEndMsg.logicExt.ttsView = WeakReference(iChatView)
        mEndMsg.uiExt.tutorInfo.teacherType =
            mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!
        fillTtsCommonProperties(mEndMsg)
        // The welcome message is queued for automatic TTS playback before it is handed to the
        // view.
        mTtsPresenter!!.addAutoPlayMessage(mEndMsg)
        mEndMsg.uiExt.bottomToolbarStatus = 259
        val mList: MutableList<AskMessage> = ArrayList()
        mList.add(mEndMsg)
        if (iChatView != null) {
            iChatView!!.onLoadWelcome(mList)
        }
    }

    override fun requestReplyMessage(msgId: AudioOssInfo?, message: CharSequence?) {
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputKnowledgeTag.value = null
        // curStepInfoParams must already be set by requestReply; otherwise this throws before any
        // request is sent.
        curStepInfoParams!!.msgNum += 1
        val messageType = if (msgId == null) UType.TEXT else UType.AUDIO
        // Audio input is detected only by a non-null msgId; the same text is passed as both
        // message and visual message.
        requestMessage(18, 1, messageType.intValue(), message, message, null)
    }

    override fun requestReplyMessageWithTag(askLabel: AskLabel?, message: CharSequence?) {
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputKnowledgeTag.value = null
        curStepInfoParams!!.msgNum += 1
        // Example: label content "A" and message "why" give the visible text "A,why".
        val visualMessage = if (askLabel == null) message.toString() else askLabel.content + "," + message
        val askLabels = ArrayList<AskLabel>()
        if (askLabel != null) {
            askLabels.add(askLabel)
        }
        requestMessage(18, message, visualMessage, askLabels)
    }

    override fun getLLMMsgCount(): Int {
        // Returns 0 until requestReply has stored step parameters.
        return if (curStepInfoParams == null) 0 else curStepInfoParams!!.msgNum
    }

    fun getString(resId: Int, vararg params: Any?): String {
        // The resource string is a format pattern; params must match its placeholders or
        // String.format throws.
        return String.format(ResUtils.getString(resId), *params)
    }

    fun getString(id: Int): String {
        return ResUtils.getString(iChatView?.context, id)
    }

    internal fun getRealLLmType(llmType: Int): Int {
        // Type 18 is reported as 2; every other value passes through unchanged.
        return if (llmType == 18) 2 else llmType
    }

    companion object {
        val TAG: String = AskChatPresenter::class.java.simpleName
    }
}
