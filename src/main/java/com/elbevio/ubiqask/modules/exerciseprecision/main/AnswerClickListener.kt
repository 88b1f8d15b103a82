/*
 * A callback contract for the answer screen: switching the interaction type, moving to the next
 * question, ending the group, jumps, and adding to notebooks.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

interface AnswerClickListener {
    /**
     * 切换互动类型
     */
    fun selectClassroomType()

    /**
     * 进入下一题
     */
    fun onNextClick()

    /**
     * 结束整组题学习
     */
    fun endGroupQuestion()

    fun onJumpXiaosiClick()

    /**
     * 显示摘要
     */
    fun onJumpSummaryClick()

    /**
     * 点击添加修正本按钮
     */
    fun onAddCorrectionNotebookClick()

    /**
     * 加入错题本的事件
     */
    fun onAddError(isAleadyAdd: Boolean)
}
