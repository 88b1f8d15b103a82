/*
 * Declares the callbacks a question content screen exposes, so other code can push messages,
 * placeholder removal, send failures, HTTP loading states, scrolling and content status changes
 * into it. It also inherits the text-to-speech status callbacks of IAskTtsStatusView. Each method
 * declared here returns Unit, so data flows only into the implementer, and the only state is the
 * two status codes in the companion object.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.view.View
import android.widget.PopupWindow

import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView

interface IQuestionContentDetailView : IAskTtsStatusView {
    fun onShowMessage(msg: AskMessage)
    fun onShowRecommendMessage(list: AskMessage?)
    /**
     * payLoad defaults to null, so callers may leave it out.
     */
    fun onRefreshMessage(msg: AskMessage, payLoad: String? = null)
    fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?)
    fun onShowMessageList(list: List<AskMessage>)
    /**
     * Calling with no argument passes an offset of 0.
     */
    fun setFooterOffset(bottomOffset: Int = 0)
    fun setQuestionId(id: String)
    fun setTeacherType(type: Int)
    fun removeEmptyMsg(msg: AskMessage?)//移除占位消息
    fun setRemoteWritingStatus(isWriting: Boolean)
    /**
     * hasEvent is true when the caller leaves it out.
     */
    fun parentIdentity(hasEvent: Boolean = true)
    fun onFocusChanged(isfocus: Boolean)
    fun sendFailure(type: Int, msg: AskMessage?)

    fun reportMessage(data: AskMessage)
    fun showTeacherDialog(teacher: Int)

    //切换到1v1
    fun to1v1Topic(position: String?, type: Int = 0)
    //显示引用对话框
    fun showQuoteTextInputView(data: StepInfoParams)
    //对话框空闲
    fun httpIdle()
    //对话框请求数据中
    fun httpLoading()
    //对话框请求空数据
    fun httpEmpty()
    //对话框拉取数据失败
    fun httpError()
    //对话框数据拉取成功，Dialog Header显示
    fun httpsSuccess()
    //问题发起失败
    fun questionError()
    //底层滑动弹出窗口
    fun popupWindowScroll(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?)
    //滚动到底部
    fun scrollToBottom(duration: Long = 50)
    //发送消息
    fun sendMessage(stringData: String?, audioData: AudioOssInfo?)
    //强制滚动到底部
    fun scrollToBottomMust(duration: Long = 50)
    //状态改变
    fun onContentStatusChange(status: Int, sessionDetail: SessionDetail?)

    companion object {
        // STATUS_DATA is 1 and STATUS_LOADING is 2. Because they are var, they are read as
        // properties at runtime rather than inlined as constants.
        var STATUS_DATA = 1
        var STATUS_LOADING = 2
    }
}
