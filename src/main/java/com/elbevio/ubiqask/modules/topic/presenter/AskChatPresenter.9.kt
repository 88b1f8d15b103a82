package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.regex.Pattern
import org.json.JSONObject

class AskChatPresenter() : IAskChatPresenter {

    internal var iChatView: IAskChatView? = null

    internal var curStepInfoParams: StepInfoParams? = null
    private var hasSubmittingRecord = false
    internal var mChatHttpManager: AskHttpManager? = null
    private var mLastRemoteMsgId: String? = null
    internal var mSharedViewModel: AskSharedViewModel? = null
    internal var mTtsPresenter: AskMessageTtsPresenter? = null

    // 待提交的消息记录，按顺序逐条提交
    internal val mMessageQueue: Queue<MutableMap<String, Any?>> = LinkedList()

    /**
     * 加载顶部“相似问题”和第一条remote消息
     */
    internal fun requestSimilarQuestionMessage(sendMessage: AskMessage, loadingRevMessage: AskMessage?) {
        mTtsPresenter?.stopVoice()
        // Marks the placeholder as loading before the request starts. On success the same message
        // is switched to 770; on failure it is deleted from the view.
        loadingRevMessage?.uiExt?.bottomToolbarStatus = 0
        loadingRevMessage?.uiExt?.streamContentStatus = 769
        iChatView?.onRevStreamMessage(loadingRevMessage)
        val questionId = mSharedViewModel!!.questionId
        mChatHttpManager?.requestSimilarQuestions(questionId, 3, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                try {
                    if (responseEntity.isStatus) {
                        val jsonObject = responseEntity.jsonObject as JSONObject
                        val similarText = jsonObject.optString("similarText")
                        val questionListText = jsonObject.optString("questionList")
                        if (iChatView != null) {
                            val revList: MutableList<AskMessage> = ArrayList()

                            // With no loading placeholder, a new remote message is created and
                            // added to revList so the view receives it. An existing placeholder is
                            // refreshed in place instead and is not re-added.
                            val remoteMsg: AskMessage = loadingRevMessage ?: AskChatDataHelper.createRemoteMessage(similarText).also {
                                revList.add(it)
                            }
                            remoteMsg.content = similarText
                            remoteMsg.uiExt.streamContentStatus = 770
                            remoteMsg.uiExt.bottomToolbarStatus = 0
                            iChatView?.onRefreshMessage(remoteMsg, true)
                            //没有mid时按新记录提交
                            if (TextUtils.isEmpty(remoteMsg.mid)) {
                                addRemoteMessageRecordWithoutMid(2, 1, similarText, null)
                            } else {
                                addOrReplaceRemoteMessageRecord(remoteMsg.mid, similarText, 2, 1, null)
                            }
                            fillTtsCommonProperties(remoteMsg)
                            mTtsPresenter!!.addAutoPlayMessage(remoteMsg)
                            val similarQuestionMessage = AskChatDataHelper.createSimilarMessage(questionListText, this@AskChatPresenter.mLastRemoteMsgId)
                            if (similarQuestionMessage != null) {
                                // The similar-question card is inserted at index 0, so it comes
                                // before the remote reply in the list passed to onRevMessage.
                                revList.add(0, similarQuestionMessage)
                                val questionIds: MutableList<String?> = ArrayList()
                                val similarList = similarQuestionMessage.similarList
                                if (similarList != null && similarList.isNotEmpty()) {
                                    for (question in similarList) {
                                        // Null question ids are skipped. An empty list still
                                        // produces a record, with content "[]".
                                        question.questionId?.let { questionIds.add(it) }
                                    }
                                }
                                val questionIdsJson = GsonUtils.toJson(questionIds)
                                addRemoteMessageRecordWithoutMid(2, 8, questionIdsJson, null)
                            }
                            if (this@AskChatPresenter.iChatView != null) {
                                iChatView!!.onRevMessage(revList)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handleError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                handleError()
            }

            // Failure and error both remove the loading placeholder, so no message stays stuck in
            // the loading state, and then pass the sent message to handleRequestError.
            private fun handleError() {
                iChatView?.onDeleteMessage(loadingRevMessage)
                handleRequestError(sendMessage)
            }
        })
    }

    private fun addLocalMessageRecord(
        content: String,
        llmType: Int,
        uType: Int,
        askLabels: List<AskLabel>?,
        requestCallBack: HttpCallBack?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["sender_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        // A local record is sent from the student to the model, so receiver_id is the mapped LLM
        // type. Remote records swap the two: the raw llmType is the sender and the student is the
        // receiver.
        paramsMap["receiver_id"] = getRealLLmType(llmType).toString() + ""
        paramsMap["type"] = llmType
        paramsMap["tags"] = askLabels
        paramsMap["callback"] = requestCallBack
        paramsMap["u_type"] = uType
        addMessageRecordInner(paramsMap)
    }

    private fun addEmptyRemoteMessageRecord(
        llmType: Int,
        mType: Int,
        emptyContent: String,
        requestCallBack: HttpCallBack?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["content"] = emptyContent
        paramsMap["html_content"] = ""
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        // For remote records the raw llmType goes into sender_id while type holds
        // getRealLLmType(llmType), so the two fields can differ.
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["callback"] = requestCallBack
        addMessageRecordInner(paramsMap)
    }

    private fun addRemoteMessageRecordWithoutMid(
        llmType: Int,
        mType: Int,
        content: String,
        requestCallBack: HttpCallBack?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["callback"] = requestCallBack
        addMessageRecordInner(paramsMap)
    }

    internal fun addOrReplaceRemoteMessageRecord(
        remoteMsgId: String,
        content: String,
        llmType: Int,
        mType: Int,
        askLabels: List<AskLabel>?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["mid"] = remoteMsgId
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["tags"] = askLabels
        addMessageRecordInner(paramsMap)
    }

    /**
     * Same as the overload above, but takes cs_id from the caller instead of the shared view
     * model.
     */
    private fun addOrReplaceRemoteMessageRecord(
        remoteMsgId: String,
        csId: String,
        content: String,
        llmType: Int,
        mType: Int,
        askLabels: List<AskLabel>?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["mid"] = remoteMsgId
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = csId
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["tags"] = askLabels
        addMessageRecordInner(paramsMap)
    }

    /**
     * Sends only mid, tags and the session ids, so it updates the labels of an existing record
     * without resending its content.
     */
    internal fun addOrReplaceRemoteMessageRecord(remoteMsgId: String, askLabels: List<AskLabel>?) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["mid"] = remoteMsgId
        paramsMap["tags"] = askLabels
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        addMessageRecordInner(paramsMap)
    }

    private fun addMessageRecordInner(paramsMap: MutableMap<String, Any?>) {
        // Records are always queued first. The queue is only kicked when no submission is in
        // flight; otherwise the running chain picks this one up after the current request
        // completes.
        mMessageQueue.add(paramsMap)
        if (!hasSubmittingRecord) {
            execMessageRecordInner()
        }
    }

    /**
     * Submits the head of mMessageQueue and leaves it in the queue until the request finishes, so
     * at most one record request is in flight and records reach the server in the order they were
     * added. When the queue is empty it clears hasSubmittingRecord, so the next
     * addMessageRecordInner call starts submitting again.
     */
    internal fun execMessageRecordInner() {
        val paramsMapOfFirst = mMessageQueue.peek()
        if (paramsMapOfFirst == null) {
            hasSubmittingRecord = false
            return
        }
        hasSubmittingRecord = true
        // Step fields are written into the head map at submit time, not when it was queued. A
        // record queued under one step but submitted after curStepInfoParams changes carries the
        // newer step.
        curStepInfoParams?.let {
            paramsMapOfFirst["question_index"] = it.questionIndex
            paramsMapOfFirst["teacher_type"] = TeacherType.XIAO_ZHI.intValue()
            paramsMapOfFirst["step_index"] = it.stepIndex
        }
        if (mSharedViewModel?.currentSolution != null) {
            val solutionType = mSharedViewModel?.currentSolution?.solutionType
            if (solutionType != null) {
                paramsMapOfFirst["solutionType"] = mSharedViewModel!!.currentSolution!!.solutionType!!
            }
        }
        // The caller's callback is removed from the map so it is not sent as a request parameter.
        // It is kept locally and called only after this record's request completes.
        val httpCallBack = paramsMapOfFirst.remove("callback") as HttpCallBack?
        mChatHttpManager!!.addMessageRecord(paramsMapOfFirst, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // The finished record is polled before the next one is started. Each outcome
                // (success, failure or error) polls and continues, so one failed record never
                // blocks the records queued behind it.
                mMessageQueue.poll()
                execMessageRecordInner()
                // The caller's callback runs after the next submission has already been started,
                // so it sees the queue with this record removed.
                if (httpCallBack != null) {
                    httpCallBack.onPmSuccess(responseEntity)
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                mMessageQueue.poll()
                execMessageRecordInner()
                if (httpCallBack != null) {
                    httpCallBack.onPmFailure(error, msg)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                mMessageQueue.poll()
                execMessageRecordInner()
                if (httpCallBack != null) {
                    httpCallBack.onPmError(responseEntity)
                }
            }
        })
    }

    /**
     * 跳转视频播放
     */
    internal fun requestPlayVideo(askLabel: AskLabel) {
        mTtsPresenter!!.stopVoice()
        val videoIdList: MutableList<String> = ArrayList(1)
        videoIdList.add(askLabel.videoId)
        mChatHttpManager!!.requestKnowledgeVideoById(videoIdList, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val listType: Type = object : TypeToken<List<AskVideoBean>>() {}.type
                        val dataList = GsonUtils.fromJson<List<AskVideoBean>>(
                            responseEntity.jsonObject.toString(), listType
                        )
                        if (dataList != null && dataList.isNotEmpty()) {
                            val bean = dataList[0]
                            if (iChatView != null) {
                                var videoName = bean.videoName
                                val pattern = Pattern.compile("《(.*?)》")
                                // Prefixing "" keeps a null videoName from reaching the matcher.
                                // If the name contains 《…》, only the text inside the first pair is
                                // used as the title; otherwise the name is kept as it is.
                                val matcher = pattern.matcher("" + videoName)
                                if (matcher.find()) {
                                    videoName = matcher.group(1)
                                }
                                // The last argument of openAppAloneVideoActivity is true only when
                                // the current page supports the pad layout.
                                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(iChatView?.getContext())
                                ) {
                                    AppAloneVideoActivity.openAppAloneVideoActivity(
                                        iChatView!!.context, bean.videoPlayUrl, videoName, true
                                    )
                                } else {
                                    AppAloneVideoActivity.openAppAloneVideoActivity(
                                        iChatView!!.context, bean.videoPlayUrl, videoName, false
                                    )
                                }
                                // Returns right after opening the player. Every other path,
                                // including an empty result, no view, or an exception, falls
                                // through to the error toast.
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    Loger.d(TAG, e)
                }
                showError()
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                showError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                showError()
            }

            private fun showError() {
                XesToastUtils.showToast(getString(R.string.notice_video_error))
            }
        })
    }

    internal fun refreshKnowledgeRecommendInfo(askLabel: AskLabel) {
        val keyword = askLabel.content
        // Old suggestions are cleared before the keyword check, so an empty keyword still leaves
        // no stale suggestions on screen.
        clearQuickRecommend()
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        mChatHttpManager!!.requestKnowledgeRecommendInfo(keyword, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    val listType: Type = object : TypeToken<List<String>>() {}.type
                    val dataList = GsonUtils.fromJson<List<String>>(
                        responseEntity.jsonObject.toString(), listType
                    )
                    if (dataList != null && dataList.isNotEmpty()) {
                        if (iChatView != null) {
                            //加载周边快速咨询
                            val inputSuggestionBeans: MutableList<SuggestedActionsDTO.ActionsDTO> = mutableListOf()
                            // Each keyword becomes an "extra_input" action whose title and value
                            // are both the keyword. For example, ["a","b"] gives two actions with
                            // title == value.
                            for (keyword in dataList) {
                                val recommendInfoItem: SuggestedActionsDTO.ActionsDTO =
                                    SuggestedActionsDTO.ActionsDTO()
                                recommendInfoItem.title = keyword
                                recommendInfoItem.value = keyword
                                recommendInfoItem.actionType = 1
                                recommendInfoItem.type = "extra_input"
                                inputSuggestionBeans.add(recommendInfoItem)
                            }
                            this@AskChatPresenter.mSharedViewModel!!.inputSuggestions.value = inputSuggestionBeans
                        }
                    }
                }
            }
        })
    }

    private fun getMultiSolutions(task: Runnable?) {
        val csId = mSharedViewModel!!.csId
        val questionId = mSharedViewModel!!.questionId
        try {
            mChatHttpManager!!.getMultiSolutions(csId, questionId, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val listType: Type = object : TypeToken<List<SolutionStepsDTO>>() {}.type
                        val dto = GsonUtils.fromJson<List<SolutionStepsDTO>>(
                            responseEntity.jsonObject.toString(), listType
                        )
                        // The result is stored even when it is null or empty. The task runs only
                        // when at least one solution was returned.
                        mSharedViewModel!!.solutionStepsDTOList.value = dto
                        val firstMsg = getFirstMessage()
                        // Only a first message shown as TYPE_REMOTE_STEPS is refreshed, and with
                        // the "payload_has_solution" payload so that only the part affected by the
                        // new solutions is redrawn.
                        if (iChatView != null && firstMsg != null
                            && firstMsg.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS
                        ) {
                            iChatView!!.onRefreshMessage(getFirstMessage(), "payload_has_solution")
                        }
                        if (task != null && !dto.isNullOrEmpty()) {
                            task.run()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Must be assigned before Loger.d(TAG, e) runs; reading it while unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var TAG: String
    }
}
