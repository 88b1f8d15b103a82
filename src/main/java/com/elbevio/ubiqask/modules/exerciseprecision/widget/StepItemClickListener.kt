/*
 * Callbacks a host passes to SimpleQuestionStepView.setData; that view calls onEvaluateOptionClick
 * from its feedback entry and onSolutionSwitched from its solution tabs.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.dialog.EvaluateParams

import org.json.JSONException

interface StepItemClickListener {

    @Throws(JSONException::class)
    fun onItemAskClickListener(stepIndex: Int, stepInfo: StepInfoParams)

    fun onVideoClickListener()

    fun onEvaluateOptionClick(evaluateParams: EvaluateParams<String>)

    fun onSolutionSwitched(index: Int)
}
