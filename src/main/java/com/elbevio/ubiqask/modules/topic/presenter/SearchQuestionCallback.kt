/*
 * Handles the search-question response and turns it either into chat messages or into a follow-up
 * request. A null, false-status, failed or erroring response, or any exception thrown while
 * processing, ends in the view's page-error state. When results exist and the variant is not
 * LLM_DIRECT, it parses the first result's answers and points the shared topic parameters at that
 * result. It then builds the question message and, unless the page is the sample page or
 * fast-explain is on, an auto-played teacher message, prepends them to top4Messages and submits a
 * photo-question record. Otherwise it either starts a beauty-solve request handled by
 * BeautySolveCallback or hands off to the presenter's similar-question generation.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import java.lang.reflect.Type

class SearchQuestionCallback constructor(
    private val questionId: String?,
    private val outer: AskChatPresenter,
    private val content: String?,
) : HttpCallBack() {

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        // Any Exception below, including failed null assertions and index errors, is caught and
        // reported as a page error.
        try {
            if (responseEntity == null) {
                handleSearchQuestionError(questionId, content, responseEntity)
                return
            }
            if (!responseEntity.isStatus) {
                handleSearchQuestionError(questionId, content, responseEntity)
                return
            }
            val questionDTO: QuestionDTO? =
                GsonUtils.fromJson(responseEntity.jsonObject.toString(), QuestionDTO::class.java)
            // When a question id was supplied, a missing variant defaults to ORIGINAL, which also
            // lets getGeneratedProperty return true on the DEFAULT page. If the DTO itself is
            // null, the assertion throws and the catch reports a page error.
            if (!TextUtils.isEmpty(questionId)) {
                if (questionDTO!!.questionVariant == null) {
                    questionDTO.questionVariant = QuestionType.ORIGINAL.intValue()
                }
            }
            val topicParam = outer.mSharedViewModel!!.topicParamMutableLiveData!!.value
            // An existing psId is kept; only an empty one is filled from the response.
            if (TextUtils.isEmpty(topicParam?.psId) && topicParam != null) {
                topicParam.psId = questionDTO!!.psId
            }
            // LLM_DIRECT responses skip this branch even when they carry results; the else branch
            // below then discards those results.
            if (questionDTO?.results != null && !questionDTO.results!!.isEmpty() && questionDTO.questionVariant != QuestionType.LLM_DIRECT.intValue()) {
                for (questionSolutionDTO in questionDTO.results!!) {
                    val answerType: Type =
                        SearchAnswerListType().type
                    questionSolutionDTO.answerDTOs =
                        GsonUtils.fromJson(questionSolutionDTO.answer, answerType)
                    // Because of the break, only the first result gets its answerDTOs parsed from
                    // its answer JSON.
                    break
                }
                val receivedQuestionId = questionDTO.results!![0].questionId
                // The topic parameters and locale are updated only when the first result has a
                // question id, but the message building below runs either way. If the parameters
                // are missing here, the assertion throws and a page error follows.
                if (receivedQuestionId != null) {
                    topicParam!!.apply {
                        topicType = 2
                        questionId = questionDTO.results!![0].questionId
                        questionAnswer = questionDTO.results!![0]

                        if (TextUtils.isEmpty(topicParam.psId)) {
                            topicParam.psId = questionDTO.psId
                        }
                    }
                    outer.refreshLocale(questionDTO.results!![0].questionLang)
                }
                // question message
                val questionMessage = AskChatDataHelper.createQuestionMessage(questionDTO.results)
                questionDTO.results!![0].isGenerated = getGeneratedProperty(questionDTO)
                questionMessage.uiExt.conversationConfigBean = outer.mSharedViewModel!!.configBean.value
                // The teacher type is XIAO_ZHI only when the topic parameters name it; otherwise
                // it is XIAO_SI, including when the parameters are missing.
                if (topicParam != null) {
                    if (topicParam.teacherType != null
                        && topicParam.teacherType == TeacherType.XIAO_ZHI.intValue()
                    ) {
                        questionMessage.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
                    } else {
                        questionMessage.uiExt.tutorInfo.teacherType = TeacherType.XIAO_SI.intValue()
                    }
                } else {
                    questionMessage.uiExt.tutorInfo.teacherType = TeacherType.XIAO_SI.intValue()
                }

                // have answer message
                val haveAnswerMessage = outer.createTeacherFirstMessage(null)
                outer.fillTtsCommonProperties(haveAnswerMessage)

                val showMessages = arrayListOf<AskMessage>()
                showMessages.add(questionMessage)
                // the sample page gets no teacher answer message
                if (outer.mSharedViewModel?.topicParamMutableLiveData?.value?.pageFrom != AskPageReference.SAMPLE.intValue()) {
                    if (!outer.mSharedViewModel!!.isFastExplain) {
                        outer.mTtsPresenter!!.addAutoPlayMessage(haveAnswerMessage)
                        showMessages.add(haveAnswerMessage)
                    } else {
                        //快速解析的识题不要有展开
                        questionMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                    }
                }

                // Index 0 places the question message, then any teacher message, ahead of existing
                // entries.
                outer.top4Messages.addAll(0, showMessages)
                outer.submitPhotoQuestionRecord(content, questionDTO, showMessages)
            } else {
                // Reached when results are null or empty, or when the variant is LLM_DIRECT. A
                // null DTO fails the assertion and is reported as a page error.
                if (questionDTO?.questionVariant != QuestionType.LLM_DIRECT.intValue()) {
                    generateBeautyResolutionBySolve(questionDTO!!, content)
                } else {
                    // The results list is cleared in place and then detached, so similar-question
                    // generation receives the DTO without any search results.
                    if (questionDTO?.results != null) {
                        questionDTO.results!!.clear()
                    }
                    questionDTO?.results = null
                    outer.generateBeautyResolutionBySimilarQuestion(questionDTO!!, content)
                }
            }
        } catch (e: Exception) {
            handleSearchQuestionError(questionId, content, responseEntity)
        }
    }

    private fun handleSearchQuestionError(
        requestQuestionId: String?,
        content: String?,
        responseEntity: ResponseEntity?
    ) {
        outer.iChatView?.onPageError()
    }


    /**
     * Disables the title bar and shows a teacher-specific loading tip, which BeautySolveCallback
     * later undoes. It sends the first network image URI and the OCR text, and passes this
     * callback along so the solve path reuses getGeneratedProperty.
     */
    private fun generateBeautyResolutionBySolve(oldQuestionDTO: QuestionDTO, ocrText: String?) {
        outer.mSharedViewModel!!.titleBarEnable.value = false
        val teacherType = outer.mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
        val tips =
            if (teacherType != null && teacherType == TeacherType.XIAO_ZHI.intValue()) outer.getString(R.string.message_xiaozhi_solve_question_loading) else outer.getString(
                R.string.message_xiaosi_solve_question_loading
            )
        outer.onShowLoadingMessage(tips)
        val imageUrl = outer.mSharedViewModel?.topicParamMutableLiveData?.value?.netImgUris?.get(
            0
        )
        outer.mChatHttpManager?.generateQuestionBeauty(
            imageUrl, ocrText,
            BeautySolveCallback(outer, oldQuestionDTO, teacherType, this, content)
        )
    }

    /**
     * True only on the DEFAULT page with a variant that is set and is not LIKE. For example,
     * ORIGINAL on the DEFAULT page gives true, while a null variant or any other page gives false.
     * The topic parameters and the DTO must both be non-null, or the assertions throw.
     */
    fun getGeneratedProperty(questionDTO: QuestionDTO?): Boolean {
        val topicParam = outer.mSharedViewModel!!.topicParamMutableLiveData!!.value
        return topicParam!!.pageFrom == AskPageReference.DEFAULT.intValue() && questionDTO!!.questionVariant != null && questionDTO.questionVariant != QuestionType.LIKE.intValue()
    }

    /**
     * Network failures and error responses take the same page-error path as bad response bodies.
     */
    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
        handleSearchQuestionError(null, content, null)
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        handleSearchQuestionError(null, content, responseEntity)
    }
}
