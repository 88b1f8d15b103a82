/*
 * Declares the message-status refresh and foreground query shared by the three chat view
 * contracts, which all extend this interface.
 */
package com.elbevio.ubiqask.modules.topic.view

import com.elbevio.ubiqask.base.IView
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

interface IAskTtsStatusView:IView {
    /**
     * 刷新消息状态
     */
    fun onRefreshMessageStatus(message: AskMessage?, msgId: String? = "", fullUpdate: Boolean, payload: String?)

    // 获取当前是否处在页面前台
    fun isPageForeground(): Boolean
}
