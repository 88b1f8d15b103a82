/*
 * Handles the response to the beauty-solve request that SearchQuestionCallback sends when a search
 * gives no usable results. Failures, error responses, null or false-status bodies and empty
 * results all go through one helper, which re-enables the title bar and removes loading messages.
 * On success it copies esHit, psId and requestToken from the earlier QuestionDTO and marks every
 * result as a SOLVE question. It then points the shared topic parameters at the first result and
 * builds the question message, plus an auto-played teacher message outside retelling mode. These
 * are prepended to top4Messages and submitted as a photo-question record.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus

class BeautySolveCallback constructor(
    private val outer: AskChatPresenter,
    private val oldQuestionDTO: QuestionDTO,
    private val teacherType: Int?,
    private val searchCallback: SearchQuestionCallback,
    private val content: String?,
) : HttpCallBack(false) {

    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
        onResponseError()
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        onResponseError()
    }


    /**
     * Undoes the title-bar disabling and the loading message that were set up before this request
     * was sent.
     */
    private fun onResponseError() {
        outer.mSharedViewModel!!.titleBarEnable.value = true
        outer.onRemoveLoadingMessages()
    }

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        // A null or failed-status response goes through onResponseError, so the title bar is
        // re-enabled and loading messages are removed.
        if (responseEntity == null) {
            onResponseError()
            return
        }
        if (!responseEntity.isStatus) {
            onResponseError()
            return
        }
        val questionDTO =
            GsonUtils.fromJson(responseEntity.jsonObject.toString(), QuestionDTO::class.java)
        questionDTO?.let {
            // These values come from the search response that triggered this request, so the
            // record submitted below carries the search's values.
            questionDTO.esHit = oldQuestionDTO.esHit
            questionDTO.psId = oldQuestionDTO.psId
            questionDTO.requestToken = oldQuestionDTO.requestToken
        }
        // A missing or empty results list ends in onResponseError, because index 0 is read below.
        if (questionDTO?.results.isNullOrEmpty()) {
            onResponseError()
            return
        }
        questionDTO!!.results!!.forEach { questionSolutionDTO ->
            questionSolutionDTO.questionType = QuestionType.SOLVE.intValue()
        }
        outer.mSharedViewModel!!.titleBarEnable.value = true
        // The LiveData must already hold a value; its fields are changed in place rather than
        // replaced.
        val topicParam = outer.mSharedViewModel!!.topicParamMutableLiveData!!.value!!
        topicParam.apply {
            topicType = 2
            questionId = questionDTO.results!![0].questionId
            questionAnswer = questionDTO.results!![0]
        }
        // question message
        val questionMessage = AskChatDataHelper.createQuestionMessage(questionDTO.results)
        teacherType?.let { questionMessage.uiExt.tutorInfo.teacherType = it }
        // The search callback computes this from the page origin and the question variant, and it
        // is set only on the first result.
        questionDTO.results!![0].isGenerated =
            searchCallback.getGeneratedProperty(questionDTO)

        // have answer message
        val haveAnswerMessage = outer.createTeacherFirstMessage(questionDTO.scoreType)
        outer.fillTtsCommonProperties(haveAnswerMessage)

        val showMessages = arrayListOf<AskMessage>()
        showMessages.add(questionMessage)
        if (!outer.mSharedViewModel!!.isRetelling) {
            outer.mTtsPresenter!!.addAutoPlayMessage(haveAnswerMessage)
            showMessages.add(haveAnswerMessage)
        } else {
            //重述模式的错题解析不要有展开
            questionMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
        }
        // Index 0 puts these messages ahead of existing entries, with the question message first.
        outer.top4Messages.addAll(0, showMessages)
        outer.submitPhotoQuestionRecord(content, questionDTO, showMessages)
    }
}
