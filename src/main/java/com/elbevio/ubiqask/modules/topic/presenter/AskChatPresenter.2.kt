package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.domain.RequestSolutionDTO
import com.elbevio.ubiqask.modules.topic.domain.TopicPhotoRecordDTO
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

class AskChatPresenter(
    private var iChatView: IAskChatView?,
    // ViewModel：持有当前答疑的集合参数
    private var mSharedViewModel: AskSharedViewModel?,
) : IAskChatPresenter {

    private val top4Messages: MutableList<AskMessage> = ArrayList() //上方 Top

    private var mChatHttpManager: AskHttpManager? = AskHttpManager()

    private var mTtsPresenter: AskMessageTtsPresenter? = null


    internal fun submitPhotoQuestionRecord(
        content: String,
        questionDTO: QuestionDTO?,
        answerList: MutableList<AskMessage>,
    ) {
        try {
            //构造提交拍照记录的参数
            val imgUrl = mSharedViewModel?.topicParamMutableLiveData?.value?.netImgUris?.get(0)
            //关联ocr内容

            val params = HashMap<String, Any?>()
            params["img_url"] = imgUrl
            params["content"] = content
            params["photo_search_list"] =
                RequestSolutionDTO.createRequestSolution(questionDTO?.results)
            // Subject falls back to MATH when the topic params or their subject are missing.
            params["subject"] = mSharedViewModel?.topicParamMutableLiveData?.value?.subject ?: SubjectReference.MATH.intValue()
            params["questionLang"] = mSharedViewModel?.topicParamMutableLiveData?.value?.questionLang
            params["period"] = mSharedViewModel?.topicParamMutableLiveData?.value?.group

            params["ps_id"] = questionDTO?.psId
            params["question_type"] = questionDTO?.questionVariant
            // The type key is sent only when a config bean is loaded; otherwise it is left out of
            // the request entirely.
            if (mSharedViewModel!!.configBean.value != null) {
                params["type"] = mSharedViewModel!!.configBean.value!!.questionSource
            }
            mChatHttpManager!!.submitPhotoQuestionRecord(params, object :HttpCallBack(false){
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val topicPhotoRecordDTO = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            TopicPhotoRecordDTO::class.java
                        )
                        // The record id from this response replaces any earlier psId on the shared
                        // topic params. A null value from the view model chain throws inside the
                        // callback.
                        mSharedViewModel!!.topicParamMutableLiveData!!.value!!.setPsId(topicPhotoRecordDTO.psId)

                        if (iChatView != null) {
                            onRemoveLoadingMessages()
                        }

                        // A null questionDTO means no photo-search match was supplied, so the flow
                        // falls back to a new solve conversation on the OCR text.
                        if (questionDTO != null) {
                            showExplainUI()
                            // With a non-null questionDTO, results must hold at least one entry.
                            // Index 0 is the question that gets explained automatically.
                            autoStartQuestion(questionDTO.results!![0])
                        } else {
                            showSolveUI()
                        }
                    }

                    // This runs whether or not the response status was successful, so the writing
                    // indicator is always cleared once a success callback arrives.
                    if (iChatView != null) {
                        iChatView!!.onRemoteWritingStatus(false)
                    }
                }

                private fun showSolveUI() {
                    createNewConversationAndCallSolve(content)
                }

                private fun showExplainUI() {
                    if (iChatView != null) {
                        iChatView!!.onRevMessage(answerList)

                        noticeKeyboardChanged()

                        // 隐藏加载view
                        iChatView!!.hideLoadingView()
                    }

                }

                // 检测并执行快速讲解流程
                private fun autoStartQuestion(selectQuestion: QuestionSolutionDTO) {
                    // 极速讲解逻辑
                    if (mSharedViewModel!!.isFastExplain) {
                        // An answer already set on the topic params wins. Only the first
                        // fast-explain pass stores this question's id and answer.
                        if (mSharedViewModel!!.topicParamMutableLiveData!!.value != null && mSharedViewModel!!.topicParamMutableLiveData!!.value!!.getQuestionAnswer() == null) {
                            mSharedViewModel!!.topicParamMutableLiveData!!.value!!
                                .setQuestionId(selectQuestion.questionId)
                                .setQuestionAnswer(selectQuestion)
                        }

                        //多角色处理分支
                        when (mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!) {
                            // Only the XIAO_ZHI teacher type takes the first message path. Every
                            // other teacher type uses the XIAO_SI style start.
                            TeacherType.XIAO_ZHI.intValue() -> {
                                //极速讲解，在这里修正答案
                                if (!TextUtils.isEmpty(selectQuestion.singleAnswer)) {
                                    // Only a non-empty singleAnswer overwrites the answer on the
                                    // first message; otherwise the existing answer stays.
                                    answerList[0].answer = selectQuestion.singleAnswer
                                }
                                //极速讲解，直接调用启动方法
                                createConvAndStartQuestionByXiaoZhiInner(answerList[0], true)
                            }
                            else -> {
                                // 其他老师按小四老师快速讲解
                                createConvAndStartQuestionByXiaosi(true)
                            }
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    if (iChatView != null) {
                        iChatView!!.onRemoteWritingStatus(false)
                        // A page-level error is shown only in fast-explain mode. Otherwise the
                        // failure just stops the writing indicator.
                        if (mSharedViewModel!!.isFastExplain) {
                            if (iChatView != null) {
                                iChatView!!.onPageError()
                            }
                        }
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    if (iChatView != null) {
                        iChatView!!.onRemoteWritingStatus(false)
                        if (mSharedViewModel!!.isFastExplain) {
                            if (iChatView != null) {
                                iChatView!!.onPageError()
                            }
                        }
                    }
                }

            })


        } catch (e: Exception) {
            // Exceptions thrown while building params or starting the request end here, with the
            // same UI recovery as a failed response. Exceptions thrown later inside the callbacks
            // are not caught by this block.
            Loger.e(TAG, e)
            if (iChatView != null) {
                iChatView!!.onRemoteWritingStatus(false)
                if (mSharedViewModel!!.isFastExplain) {
                    if (iChatView != null) {
                        iChatView!!.onPageError()
                    }
                }
            }
        }
    }


    /**
     * 根据相似题直接生成解析
     * 小智小四通用
     * @param oldQuestionDTO
     * @param ocrText
     */
    internal fun generateBeautyResolutionBySimilarQuestion(
        oldQuestionDTO: QuestionDTO,
        ocrText: String,
    ) {
        // The title bar is disabled while the solution is generated. Every response path that
        // reaches onResponseError or a successful status re-enables it.
        mSharedViewModel!!.titleBarEnable.value = false
        val teacherType = mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
        when (teacherType) {
            // Only XIAO_SI shows a loading message here; other teacher types get no placeholder.
            TeacherType.XIAO_SI.intValue() -> {
                onShowLoadingMessage(getString(R.string.message_xiaosi_solve_similar_question_loading))
            }
        }

        val httpCallBack: HttpCallBack = object : HttpCallBack(false) {
            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                onResponseError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                onResponseError()
            }

            private fun onResponseError() {
                mSharedViewModel!!.titleBarEnable.value = true
                onRemoveLoadingMessages()
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if ((responseEntity != null) && responseEntity.isStatus) {
                    //解析响应为 QuestionSolutionDTO
                    val questionSolutionDTO = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        QuestionSolutionDTO::class.java
                    )
                    // 设置题目 variant
                    questionSolutionDTO.questionVariant = QuestionType.LLM_DIRECT.intValue()
                    // Variant and type are both forced to LLM_DIRECT, so
                    // getTeacherFirstMessageContent later picks the original-question confirmation
                    // text.
                    questionSolutionDTO.questionType = QuestionType.LLM_DIRECT.intValue()
                    questionSolutionDTO.setGenerated(true)

                    mSharedViewModel!!.titleBarEnable.value = true

                    //提前解析答案列表
                    val typeSolutionListDTO = object : TypeToken<List<AnswerDTO>>() {}.type
                    // The answer field is itself a JSON array of AnswerDTO and is parsed a second
                    // time so that later consumers get a typed list.
                    questionSolutionDTO.answerDTOs = GsonUtils.fromJson(
                        questionSolutionDTO.answer, typeSolutionListDTO
                    )
                    mSharedViewModel!!.topicParamMutableLiveData!!.value!!.apply {
                        // Topic type 2 is set together with the generated question's id and
                        // answer, replacing any earlier selection.
                        setTopicType(2)
                        setQuestionId(questionSolutionDTO.questionId)
                        setQuestionAnswer(questionSolutionDTO)
                        // The solution text and list are stored only when answer is non-empty, so
                        // an empty answer leaves any previous solution in place.
                        if (!TextUtils.isEmpty(questionSolutionDTO.answer)) {
                            setSolution(questionSolutionDTO.answer!!)
                            setSolutionListDTO(questionSolutionDTO.answerDTOs)
                        }
                    }

                    //构造本地消息
                    val list = ArrayList<QuestionSolutionDTO>()
                    list.add(questionSolutionDTO)
                    //小智 vs 小四 统一 UI
                    val questionMessage = AskChatDataHelper.createQuestionMessage(list)
                    questionMessage.uiExt.tutorInfo.setTeacherType(teacherType)
                    questionMessage.questionAnswerDTOList = list
                    // 关联原始题目
                    oldQuestionDTO.results = list

                    //构造teacher确认回复
                    val teacherFirstMessage = createTeacherFirstMessage(null)
                    fillTtsCommonProperties(teacherFirstMessage)

                    val answerList: MutableList<AskMessage> = ArrayList()
                    answerList.add(questionMessage)

                    // While retelling, no teacher confirmation or auto-play TTS is added, and the
                    // question card's bottom toolbar is hidden.
                    if (!mSharedViewModel!!.isRetelling) {
                        // mTtsPresenter is never assigned in this class, so it must be set
                        // elsewhere before this path runs.
                        mTtsPresenter!!.addAutoPlayMessage(teacherFirstMessage)
                        answerList.add(teacherFirstMessage)
                    } else {
                        // 追问TTS 屏蔽
                        questionMessage.uiExt.bottomToolbarStatus = 0
                    }

                    // The new messages are prepended, so they sit before any earlier top messages.
                    top4Messages.addAll(0, answerList)

                    // The generated result is attached to oldQuestionDTO.results, so the record
                    // submission takes the explain path rather than a new solve.
                    submitPhotoQuestionRecord(ocrText, oldQuestionDTO, answerList)
                }
            }
        }

        val questionLang = mSharedViewModel?.topicParamMutableLiveData?.value?.questionLang
        val subject = mSharedViewModel?.topicParamMutableLiveData?.value?.subject
        // XIAO_ZHI requests a summary-style resolution, while all other teacher types use direct
        // generation. Both requests share one callback.
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
            mChatHttpManager!!.generateBeautyResolutionSummary(ocrText, subject, questionLang,  httpCallBack)
        } else {
            mChatHttpManager!!.generateBeautyResolutionByDirect(ocrText, subject, questionLang, httpCallBack)
        }
    }

    private fun getTeacherFirstMessageContent(scoreType: String?): String? {
        val teacherType = mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
        val questionType = mSharedViewModel!!.questionType!!
        var content: String? = null
        // The message text depends on the shared questionType. An unknown type is logged and
        // returns null.
        if (QuestionType.ORIGINAL.intValue() == questionType) {
            content = getString(R.string.message_teacher_confirm_original_question)
        } else if (QuestionType.LIKE.intValue() == questionType) {
            content = getString(R.string.message_teacher_confirm_similar_question)
        } else if (QuestionType.SOLVE.intValue() == questionType) {
            val teacherName: String = when (teacherType) {
                TeacherType.XIAO_SI.intValue() -> {
                    // 小四老师
                    getString(R.string.teacher_name_xiaosi)
                }
                else -> {  // 目前默认是小智
                    getString(R.string.teacher_name_xiaozhi)
                }
            }
            content = getString(R.string.message_teacher_solve_question_low, teacherName)
        } else if (QuestionType.LLM_DIRECT.intValue() == questionType) {
            // 小四生成式解题 与原题确认复用
            content = getString(R.string.message_teacher_confirm_original_question)
        } else {
            Loger.e(
                TAG, "未知的题目类型 " +
                        "teacherType:" + teacherType + " " +
                        questionType
            )
        }
        return content
    }

    companion object {
        internal val TAG: String = AskChatPresenter::class.java.simpleName
    }
}
