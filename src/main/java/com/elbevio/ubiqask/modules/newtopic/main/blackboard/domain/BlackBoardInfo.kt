/*
 * Mutable cursor on the blackboard: the current step and speaking point, and whether moving there
 * should animate.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

class BlackBoardInfo(
    var stepAbsIndex: Int = 0, // 当前步骤绝对下标 含summary
    var speakAbsIndex: Int = 0, // 当前讲解点绝对下标
    var withAnimation: Boolean = false // 是否播放动画
) {
    override fun toString(): String {
        return "BlackBoardInfo(stepAbsIndex=$stepAbsIndex, speakAbsIndex=$speakAbsIndex, withAnimation=$withAnimation)"
    }
}
