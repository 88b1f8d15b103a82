/*
 * Runs a step-by-step hint flow for one training question. setArguments stores the question and
 * picks the hint bean's mode, fillStepData flattens the question's solution steps into the bean's
 * list, and gotoNextStepTip walks that list, wrapping to the start after the last step. The steps
 * are the question's own objects, so isTipShow and isTipSwitch flags stay on the question until
 * cleared. Each method changes the current TipStepBean in place and reassigns it so observers are
 * notified.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.tips

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingQuestionEntity
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO.SolutionStepDTO

class TrainingTipsViewModel : BaseViewModel() {

    companion object {
        val TAG = PadSimpleStudyHistoryViewModel::class.java.simpleName
    }

    /**
     * setArguments must run first, because every other method reads its steps from this question.
     */
    internal val data = MutableLiveData<TrainingQuestionEntity>()
    var tipStepBean = MutableLiveData<TipStepBean>()


    /**
     * Switches to mode 2 and rebuilds the step list with the index back at 0, and needs
     * setArguments to have created the bean.
     */
    fun startStepTip() {
        var bean = tipStepBean.value
        tipStepBean.value?.mType = 2
        fillStepData(bean!!)
        tipStepBean.value = bean
    }

    /**
     * Marks the current step as switched and advances. On the last step it clears all flags,
     * including the one just set, and sets the index to -1 so the increment lands on 0. With 3
     * steps at index 2 this gives onTipAgain and then onTipContinue(1, 3).
     */
    fun gotoNextStepTip(mListener: ITipPageListener?) {
        val size = tipStepBean.value?.mStepList?.size ?: 0
        if (size == 0) {
            return
        }
        tipStepBean.value?.apply {
            if (mStepIndex < size) {
                val curStep = mStepList?.get(mStepIndex)
                curStep?.isTipSwitch = true
            }
            if (mStepIndex + 1 == size) {
                fillStepData(this, true)
                mStepIndex = -1
                mListener?.onTipAgain()
            }
            mStepIndex += 1
            tipStepBean.value = this
            mListener?.onTipContinue(this.mStepIndex + 1, size)
        }
    }

    /**
     * Adds each step's solution entries except the last, so 3 steps with 3, 1 and 2 entries give 2
     * + 0 + 1 = 3 tips. With no steps it only sets the flag and keeps the old list and index.
     */
    private fun fillStepData(tipStepBean: TipStepBean, needReset: Boolean = false) {
        tipStepBean.mCurFistIsGlobalFirst = true
        val data = data.value
        val stepList = data?.solutionStepList
        if (stepList.isNullOrEmpty()) {
            return
        }

        val list = ArrayList<SolutionStepDTO>()
        for (step in stepList) {
            step.solution?.let { solution ->
                if (solution.isNotEmpty()) {
                    if (solution.size > 1) {
                        for (i in 0 until solution!!.size - 1) { //去掉最终答案！
                            if (needReset) {
                                solution[i].apply {
                                    isTipShow = false
                                    isTipSwitch = false
                                }
                            }
                            list.add(solution[i])
                            // The flag stays true only if no kept entry is already switched, and
                            // needReset clears the flags before this check.
                            if (solution[i].isTipSwitch) {
                                tipStepBean.mCurFistIsGlobalFirst = false
                            }
                        }
                    }
                }
            }
        }
        tipStepBean.mStepList = list
        tipStepBean.mStepIndex = 0
    }

    /**
     * Reports the 1-based position of the last shown tip and the list size, and calls nothing if
     * no tip is shown.
     */
    fun sensorKnowStatus(mListener: ITipPageListener?) {
        tipStepBean.value?.let {
            it.mStepList.let { list ->
                if (list.isNullOrEmpty()) {
                    return
                }
                for (i in list.indices.reversed()) {
                    if (list[i].isTipShow) {
                        mListener?.onTipKnow(i + 1, list.size)
                        break
                    }
                }
            }
        }
    }


    /**
     * Clears the flags on every solution entry, including the last one that fillStepData skips,
     * and leaves the TipStepBean alone.
     */
    fun clearStepShownStatus() {
        val data = data.value
        val stepList = data?.solutionStepList
        if (stepList.isNullOrEmpty()) {
            return
        }

        for (step in stepList) {
            step.solution?.let { solution ->
                if (solution.isNotEmpty()) {
                    for (i in solution.indices) {
                        solution[i].apply {
                            isTipShow = false
                            isTipSwitch = false
                        }
                    }
                }
            }
        }
    }


    fun setArguments(questionEntity: TrainingQuestionEntity) {

        // Read before overwriting so a change of question can be detected, and TextUtils.equals
        // counts two null ids as equal.
        val oldQid = this.data.value?.questionId
        this.data.value = questionEntity

        var stepBean = tipStepBean.value
        try {
            // A new question gets a fresh bean in guide mode. For the same question, a hidden bean
            // is refilled and returns to guide mode, and any other bean is put in mode 2.
            if (stepBean == null || !TextUtils.equals(questionEntity.questionId, oldQid)) {
                stepBean = TipStepBean()
                stepBean.mType = TrainingTipFragment.TYPE_TIP_GUIDE
            } else {
                if (stepBean.isJustHide) {
                    fillStepData(stepBean)
                    stepBean.mType = TrainingTipFragment.TYPE_TIP_GUIDE
                } else {
                    stepBean.mType = 2
                }
            }
        } finally {
            tipStepBean.value = stepBean!!
        }
    }

}
