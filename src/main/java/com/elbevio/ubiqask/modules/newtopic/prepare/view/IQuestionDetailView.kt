/*
 * Declares the callbacks a question detail screen exposes. It is largely the same set as
 * IQuestionContentDetailView, but adds step-wise solution messages and explicit show and hide of
 * the bottom view. It lacks footer offsets, focus changes, content status changes and sending. It
 * also extends IAskTtsStatusView and holds no state.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.view.View
import android.widget.PopupWindow

import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView

interface IQuestionDetailView : IAskTtsStatusView {
    fun onShowMessage(msg: AskMessage)
    /**
     * Every argument is nullable, so implementers must cope with a missing message, group, step or
     * last-step flag.
     */
    fun onShowSolutionMessage(msg: AskMessage?, group: Int?, step: Int?, isLast: Boolean?)

    fun onShowRecommendMessage(list: AskMessage?)//分步推荐信息
    /**
     * Unlike the content view's version, this takes no payload argument.
     */
    fun onRefreshMessage(msg: AskMessage)
    fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?)
    fun onShowMessageList(list: List<AskMessage>)
    fun setQuestionId(id: String)
    fun showBottomView()
    fun hideBottomView()
    fun setTeacherType(type: Int)
    fun removeEmptyMsg(msg: AskMessage?)//移除占位消息
    fun parentIdentity(hasEvent: Boolean = true)
    /**
     * Takes no duration, unlike the content view's scrollToBottom.
     */
    fun scrollToBottom()
    fun sendFailure(type: Int, msg: AskMessage?)
    fun reportMessage(data: AskMessage)
    fun setRemoteWritingStatus(isWriting: Boolean)
    fun showTeacherDialog(teacher: Int)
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

}
