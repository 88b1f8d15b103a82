/*
 * Main page view contract: task action callbacks plus toggling the AI effect's visibility.
 */
package com.elbevio.studentclaw.main

import com.elbevio.studentclaw.taskmanager.callback.TaskActionCallback

interface IClawMainPageView : TaskActionCallback {
    /**
     * 设置 AI 效果的显示状态。
     */
    fun setAiEffectVisiable(isVisiable: Boolean)
}
