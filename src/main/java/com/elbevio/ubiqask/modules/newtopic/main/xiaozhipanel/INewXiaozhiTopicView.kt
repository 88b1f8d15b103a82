/*
 * Declares four parameterless callbacks that a view implements on top of IView.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaozhipanel

import com.elbevio.ubiqask.base.IView

interface INewXiaozhiTopicView : IView {
    fun onStepComplete()
    fun onShowContinueSwitchSolution()
    fun onSummaryChange()
    fun onRevFirstExplainInfo()
}
