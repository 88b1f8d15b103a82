/*
 * Turns incoming DotMsg events into LiveData for the question-teaching screen. handleMessage
 * branches on msg_type to set the teaching state, keep the grounding message used for boxing, and
 * route text to the blackboard or the question area. Action messages set GUIDING, LOADING or IDLE,
 * and grounding sets BOXING. Only model text moves the state from LOADING to TEACHING.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotActionType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsgLocationType
import com.elbevio.ubiqask.modules.base.BaseViewModel

class QuestionTeachViewModel : BaseViewModel() {

    companion object {
        val TAG: String = QuestionTeachViewModel::class.java.simpleName
    }

    /**
     * Starts at IDLE and is only written with postValue, so each change reaches observers on a
     * later main-thread pass, not at once.
     */
    val teachStateLD = MutableLiveData(QuestionTeachState.IDLE)

    val blackboardContent = MutableLiveData<String>()

    val askQuestionContent = MutableLiveData<String>()

    val locationDotMsg = MutableLiveData<DotMsg>()

    /**
     * Some branches assign value directly, which LiveData allows only on the main thread, so this
     * must be called there. Messages whose msg_type matches none of the three branches are
     * ignored.
     */
    fun handleMessage(dotMsg: DotMsg) {

        if (dotMsg.msg_type == DotMsgType.GROUNDING.value) {
            teachStateLD.postValue(QuestionTeachState.BOXING)
            locationDotMsg.value = dotMsg
        } else if (dotMsg.msg_type == DotMsgType.ACTION.value) {
            // Any action not listed falls back to IDLE.
            when (dotMsg.action) {
                DotActionType.GUIDE.value -> teachStateLD.postValue(QuestionTeachState.GUIDING)
                DotActionType.LOADING.value -> teachStateLD.postValue(QuestionTeachState.LOADING)
                // Refresh also drops the stored grounding message as it returns to IDLE.
                DotActionType.REFRESH_SCREEN.value -> {
                    teachStateLD.postValue(QuestionTeachState.IDLE)
                    locationDotMsg.value = null
                }
                else -> teachStateLD.postValue(QuestionTeachState.IDLE)
            }
        } else if (dotMsg.msg_type == DotMsgType.MODEL_TEXT.value) {
            // Reads the last value already applied, so TEACHING is only entered if LOADING was
            // delivered before this text arrived.
            if (teachStateLD.value == QuestionTeachState.LOADING) {
                // 有文本内容后，进入讲解中
                teachStateLD.postValue(QuestionTeachState.TEACHING)
            }
            // If data is null or location_type matches neither case, no text field changes. Null
            // content is stored as an empty string.
            when (dotMsg.data?.location_type) {
                DotMsgLocationType.BLACKBOARD.value -> {
                    blackboardContent.value = dotMsg.data?.content ?: ""
                }
                DotMsgLocationType.QUESTION.value -> {
                    askQuestionContent.value = dotMsg.data?.content ?: ""
                }
            }
        }
    }
}
