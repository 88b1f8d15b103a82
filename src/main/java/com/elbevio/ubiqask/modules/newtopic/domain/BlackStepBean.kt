/*
 * Holds a blackboard position as a step index and a speak index; compare returns a new bean only
 * for a strictly later position, otherwise null.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

/**
 * 黑板步骤实体类，记录一下黑板
 */
data class BlackStepBean(val stepIndex: Int, val speakIndex: Int){
    fun compare(iStepIndex: Int, iSpeakIndex: Int): BlackStepBean? {
        if (stepIndex > iStepIndex) {
            // 已经记录了比当前要绘制的step大的位置了，不需要再记录
            return null
        }
        // Example: a bean at (2,3) compared with (2,4) returns (2,4); compared with (2,3) or
        // (1,9), it returns null.
        if (stepIndex == iStepIndex && speakIndex >= iSpeakIndex) {
            // 已经记录了比当前要绘制的speak大的位置了，不需要再记录
            return null
        }
        // 记录黑板的状态
        return BlackStepBean(iStepIndex, iSpeakIndex)
    }
}
