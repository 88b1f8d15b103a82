/*
 * Declares the callbacks a chat page with server-side question search must implement, through
 * which chat and message events reach the page. It covers loading and error states, conversation
 * creation and joining, paged history loading, incoming, streamed and refreshed messages,
 * feedback, deletion and scrolling. It extends IView and IAskTtsStatusView. The last four
 * callbacks have empty default bodies, so an implementer overrides only those it needs.
 */
package com.elbevio.ubiqask.modules.topic.view

import android.view.View
import android.widget.PopupWindow
import com.elbevio.ubiqask.base.IView
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.Feedback
import com.elbevio.ubiqask.modules.topic.presenter.SearchQuestionRow
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel

/**
 * 类简介：具备服务端搜题数据的页面
 */
interface IAskChatView:IView, IAskTtsStatusView {

    /**
     * Nullable, so callers must handle a page that returns no shared view model.
     */
    fun getSharedViewModel(): AskSharedViewModel?

    fun scrollToHeader()
    fun scrollToHeaderMust()
    fun showLoadingView()
    fun hideLoadingView()
    fun onNewMessages(messages: List<AskMessage>?)
    fun onSetSendEnable( status: Boolean)
    fun onPageError()
    fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?)
    /**
     * Overload of onFeedBack that also takes a non-null questionid; the one-argument form carries
     * only the evaluate params.
     */
    fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?, questionid: String)
    fun onJoinConversationSuccess()
    fun onJoinConversationFailure()

    fun onMakeEmptyMessages()
    fun onNewConversationSuccess(msgList: List<AskMessage>?)
    fun onNewConversationFailure()
    fun onLoadWelcome(msgList: List<AskMessage>?)
    /**
     * Both history callbacks carry the requested pageIndex, and the success variant adds hasNext
     * and a possibly null list.
     */
    fun onRequestConversationChatListFailure(pageIndex: Int)

    fun onRequestConversationChatListSuccess(
        pageIndex: Int,
        hasNext: Boolean,
        list: List<AskMessage>?
    )

    fun onRequestMessageFailure(errorType: Int)
    fun onRequestMessageSuccess(list: List<AskMessage>?)
    fun onRevMessage(messages: List<AskMessage>?)
    /**
     * Overload of onRevMessage that adds needScroll, letting the caller say whether receiving
     * these messages should move the list.
     */
    fun onRevMessage(messages: List<AskMessage>?,needScroll:Boolean)
    fun onRevStreamMessage(message: AskMessage?)
    fun onRemoteWritingStatus(enable: Boolean)
    fun onRefreshMessage(message: AskMessage?, payload: String?)
    /**
     * Overloads are told apart by the second parameter's type: a literal null second argument can
     * only resolve to the String? payload version above, because Boolean is non-nullable.
     */
    fun onRefreshMessage(message: AskMessage?, showTimeParams: Boolean)
    fun onCenterMessage(mid: String?,offset: Int)
    fun onIdentifyIDCard(message: AskMessage?)
    fun onShowBottomPlaceHolder(height: Int)

    fun popupWindowScroll(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, message: AskMessage?)


    fun onShowStepPage(message: AskMessage?,otherParams: StepInfoParams?)

    fun onDeleteContinueMessages(messages: List<AskMessage>?)

    fun onDeleteMessage(messages: AskMessage?)



    /**
     * 控制 上下滑动距离
     */
    fun scrollSomeDistance (distance: Int)
    fun onRefreshMessageByPayload(message: AskMessage?,payload:String?)

     fun onHelpfulness()

    // Called by the presenter; pages that show none of these keep the empty defaults.
    fun onRemoteRecommendQuestion(type: Int, messages: MutableList<AskMessage>) {}
    fun onSearchQuestionResult(rows: MutableList<SearchQuestionRow>?) {}
    fun onRefreshKeyboard(show: Boolean, multiLine: Boolean) {}
    fun onChooseFeedback(feedbackList: MutableList<Feedback>?, evaluateParams: EvaluateParams<AskMessage>) {}
}
