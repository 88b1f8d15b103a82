/*
 * Mutable pair of flags for the next-question and previous-question actions; both start enabled
 * until set false.
 */
package com.elbevio.ubiqask.modules.topic.ui.domain

class UIFloatMenuStatus {

    /**
     * 点击下一题
     */
    var isNextEnable: Boolean = true

    /**
     * 点击上一题
     */
    var isPreEnable: Boolean = true

    override fun toString(): String {
        return "UIFloatMenuStatus(isNextEnable=$isNextEnable, isPreEnable=$isPreEnable)"
    }
}
