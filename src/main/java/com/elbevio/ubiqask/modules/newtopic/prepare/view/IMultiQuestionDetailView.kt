/*
 * Declares what a multi-question detail screen must offer on top of the TTS status calls of
 * IAskTtsStatusView: request-state changes, bottom view visibility, remote writing status,
 * question selection, opening a 1v1 topic, quote input and popup scrolling.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.view.View
import android.widget.PopupWindow
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView

interface IMultiQuestionDetailView : IAskTtsStatusView {

    fun httpLoading()

    fun httpEmpty()

    fun httpError()

    fun httpIdle()

    fun httpsSuccess()

    fun hideBottomView()

    fun showBottomView()

    fun setRemoteWritingStatus(isWriting: Boolean)

    fun setSelectQuestion(index: Int, sessionDetail: QuestionBoxDetailBean?)

    fun to1v1Topic(position: String?)

    fun showQuoteTextInputView(data: StepInfoParams)

    fun  popupWindowScroll(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?)
}
