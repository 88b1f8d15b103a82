/*
 * Declares the callbacks for the Xiaolai explanation page: scrolling to a position or header,
 * keeping a row visible, menu visibility and switching, conversation load result, message refresh
 * and clicks, and opening the ask panel. It extends IView and IAskTtsStatusView.
 */
package com.elbevio.ubiqask.modules.topic.view

import com.elbevio.ubiqask.base.IView
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

/**
 * 类简介：小来讲解数据
 */
interface IXiaolaiExplainView:IView, IAskTtsStatusView {
    fun scrollToHeader()
    fun scrollToPostion(scrollFromCount: Int,offset:Int)
    fun fitMessageInVisible(firstVisibleRow: Int)
    fun onSetMenuVisibility(visible: Boolean)
    fun onFeedBack(params:EvaluateParams<AskMessage>?)
    /**
     * Overload of scrollToPostion without an offset; the two-argument form also passes one.
     */
    fun scrollToPostion(scrollFromCount: Int)
    fun onGetConversationSuccess()

    fun onGetConversationFailure()

    /**
     * Unlike the other chat views, this onRefreshMessage requires a non-null message.
     */
    fun onRefreshMessage(message: AskMessage, payload: String?)


    fun onRemoteWritingStatus(enable: Boolean)

    fun onChatMsgClick(
        message: AskMessage,
        isCommonClickEvent: Boolean
    )

    fun onShowAskPanel(askSearch: Boolean)

    fun onRefreshMenuStatus()

    fun onSwitchMenu(isOpen: Boolean)

}
