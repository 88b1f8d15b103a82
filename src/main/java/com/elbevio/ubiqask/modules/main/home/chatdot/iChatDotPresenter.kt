/*
 * Declares how a conversation bot session is driven: init supplies the view model, event callback
 * and optional view, then start, stop, interrupt, pause, resume, mute and release control it, with
 * stop and interrupt accepting an optional completion Runnable.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.view.View
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotRoomBean

/**
 * 机器人管理
 */
interface iChatDotPresenter {
	fun init(
		viewModel: ChatDotViewModel,
		callback: iChatDotCallback,
		uiView: View?
	)

	fun releaseDot()

	fun resetCacheDot()

	fun pauseDot()

	fun resumeDot()

	fun getLastSessionInfo() : DotRoomBean?

	/**
	 * 关闭双发，完成后可回调 successCallback
	 */
	fun stopDot(endSession: Boolean = false, successCallback: Runnable? = null)

	fun interruptDot(successCallback: Runnable? = null)

	fun muteLocal(isMute: Boolean)

	/**
	 * 根据传入的 greetingId 启动双发
	 */
	fun startDot(
		llmType: Int?,
		greetingId: String?,
		llmMessage: String? = null,
		needReplayLast: Boolean = true
	)
}
