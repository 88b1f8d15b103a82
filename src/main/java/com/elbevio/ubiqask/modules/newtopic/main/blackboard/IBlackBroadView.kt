/*
 * Contract a blackboard view offers its host: it loads a solution flow URL, positions the board by
 * step and speak index, and sets style. It also clears context, controls the summary and solution
 * cards, and scrolls. Hosts register callbacks for expand, solution switching and summary
 * completion.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import android.view.View
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo

interface IBlackBroadView {
    /*
      加载解题流程
   */
    fun loadActionUrl(url: String?)

    /**
     *板书展开回调
     */
    fun setExpandListener(expandListener: () -> Unit)

    /**
     * 按步骤和讲解序号定位板书
     */
    fun setBlackBoard(stepIndex: Int, speakIndex: Int, withAnimation: Boolean = false)

    /**
     * 设置板书样式
     */
    fun setBlackBoardStyle(style: Int)

    /**
     *清除上下文板书
     */
    fun clearContextView()

    /**
     * 定位到板书
     */
    fun setBlackBoardByStepIndex(stepIndex: Int)

    fun updateSummarizeKnowledgeData(withStream: Boolean, isComplete: Boolean)
    /**
     * Completion of the flow is reported through SummaryStateListener.drawComplete.
     */
    fun setSummaryStateListener(listener: SummaryStateListener)


    fun setSwitchSolutionListener(switchSolutionListener: () -> Unit)


    fun getSolutionCardView(): View
    fun isSolutionCardVisible(): Boolean
    fun setSolutionCardVisible(visible: Boolean)
    fun setClassroomInfo(classroomInfoLiveData: ClassroomInfo)
    fun scrollToBottom()
    fun getQuestionMarkHeight(): Int

    /**
     * 定位到文字或者板书
     */
    fun replay()

}
