/*
 * Declares the callbacks for the Xiaolai question-and-answer chat page, a narrower set than
 * IAskChatView. Beyond messages, scrolling and loading, it lets the caller read and set the input
 * box text and clear all messages. It declares only the success path for history paging and new
 * conversations, and it has a single feedback callback without a question id.
 */
package com.elbevio.ubiqask.modules.topic.view

import android.view.View
import android.widget.PopupWindow
import com.elbevio.ubiqask.base.IView
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel

/**
 * 类简介：小来问答数据
 */
interface IAskXiaolaiChatView:IView, IAskTtsStatusView {

    /**
     * Returns the current input text, possibly null, so callers must check it before use.
     */
    fun getInputText(): String?
    fun getSharedViewModel(): AskSharedViewModel?

    fun showLoadingView()
    fun hideLoadingView()
    fun scrollToHeader()
    fun scrollToHeaderMust()

    /**
     * 控制 上下滑动距离
     */
    fun scrollSomeDistance (distance: Int)

    fun onSetSendEnable( status: Boolean)

    fun onPageError()

    /**
     * Unlike IAskChatView, this page exposes a callback that clears all shown messages.
     */
    fun onClearMessages()

    /**
     * Writes the given text into the page's input box; the counterpart of getInputText.
     */
    fun onInputText(text:String)

    fun onRequestConversationChatListSuccess(
        pageIndex: Int,
        hasNext: Boolean,
        list: List<AskMessage>?
    )

    /**
     * Only the needScroll form of onRevMessage is declared here, so every caller must state
     * whether to scroll.
     */
    fun onRevMessage(messages: List<AskMessage>?,needScroll:Boolean)
    fun onRevStreamMessage(message: AskMessage?)
    fun onNewMessages(messages: List<AskMessage>?)
    fun onRemoteWritingStatus(enable: Boolean)
    fun onRefreshMessage(message: AskMessage?, payload: String?)
    fun onRefreshMessage(message: AskMessage?, showTimeParams: Boolean)
    fun onCenterMessage(mid: String?,offset: Int)
    fun onFeedBack(params:EvaluateParams<AskMessage>?)
    fun onNewConversationSuccess(list: List<AskMessage>?)

    fun onDeleteContinueMessages(messages: List<AskMessage>?)

    fun onDeleteMessage(messages: AskMessage?)



    fun popupWindowScroll(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, message: AskMessage?)

}
