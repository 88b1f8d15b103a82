package com.elbevio.ubiqask.modules.exerciseprecision.tips

import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

class TipStepBean {
    var mType: Int = TrainingTipFragment.TYPE_TIP_GUIDE
    var mStepIndex = 0
    /**
     * Null or empty means the fragment shows its no-tip placeholder.
     */
    var mStepList: List<QuestionAnswerDTO.SolutionStepDTO>? = null
    /**
     * Set true when hidden by Know or an outside tap, false when closed with the X.
     */
    var isJustHide: Boolean = false

    // true: the step detail is shown; false: the first-step prefix plus the step title is shown
    var mCurFistIsGlobalFirst = true

}
