/*
 * Handles the reply to a conversation-history request. It parses the JSON body into an
 * AskSimpleConvInfo and sets its question type and teacher type. It then stores the csId and
 * childId on the step info and the TrainingViewModel. Step info, when present, is published and
 * followed by fillStepSensorParams. The info is kept in the XIAO_ZHI slot, which also feeds the
 * shared view model, or in the XIAO_SI slot, and successTask runs last, after all of this state is
 * set.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.viewmodel.TopicViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

/**
 * 描述：查询会话历史回调
 */
class ConversationHistoryCallBack(teacherType: Int,
                                      stepInfo: StepInfoParams?,
                                      viewModel: TrainingViewModel?,
                                      successTask: Runnable?) : HttpCallBack() {
    /**
     * The constructor argument is nullable but unwrapped here, so a null view model throws when
     * the callback is constructed.
     */
    private val viewModel : TrainingViewModel = viewModel!!
    private val teacherType :Int = teacherType
    private val stepInfo: StepInfoParams? = stepInfo
    private val successTask : Runnable ?= successTask

    override fun onPmSuccess(responseEntity: ResponseEntity) {
        // A response whose status flag is false changes nothing, and successTask does not run.
        if (!responseEntity.isStatus) {
            return
        }
        val info = GsonUtils.fromJson(
            responseEntity.jsonObject.toString(),
            AskSimpleConvInfo::class.java
        )
        info.questionType = 1
        // Only the stored teacherType on the info is changed; the routing below still checks the
        // constructor's XIAO_ZHI value, so such info still lands in xiaozhiConvInfo.
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
            info.teacherType = TeacherType.XIAO_SI.intValue() //小智TeacherType设置为小思
        } else {
            info.teacherType = teacherType
        }
        if (stepInfo != null) {
            stepInfo.setSessionId(info.csId) //设置csId
        }
        viewModel.mChildSessionId = info.childId

        if (stepInfo != null) {
            // The step info is published after setSessionId, so observers already see the new
            // csId.
            viewModel.stepInfoParamsLiveData.setValue(stepInfo)

            viewModel.fillStepSensorParams()
        }
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) { //小智 设置到topicViewModel
            viewModel.xiaozhiConvInfo = info
            viewModel.mSharedViewModel?.getConversationInfo()?.setValue(info)
            TopicViewModel.Companion.fillTopicParamsByConvInfo(info, viewModel.mSharedViewModel)
        } else {
            viewModel.xiaosiConvInfo = info
        }
        // Runs only after the info is stored, so the task can read xiaozhiConvInfo or
        // xiaosiConvInfo.
        successTask?.run()
    }

    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
    }

    private fun showError(){
    }


}
