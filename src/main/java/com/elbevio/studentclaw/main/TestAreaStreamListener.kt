/*
 * Receives streamed text and writes each update into the view model's ttsSubtitleLD, logging it
 * under BaseMainActivity's tag.
 */
package com.elbevio.studentclaw.main

import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.topic.utils.ClawStreamMsgUtils
import com.evrirex.lib.log.Loger

/**
 * 测试区域流式数据监听器。
 * 监听流式文本变化并更新字幕显示。
 */
class TestAreaStreamListener(
    private val activity: StudentClawMainPageActivity,
) : ClawStreamMsgUtils.StreamDataChangedListener {

    override fun onTextChanged(text: String) {
        Loger.d(BaseMainActivity.TAG, "onTextChanged: $text")
        // Assigning value directly requires this callback to run on the main thread; each call
        // replaces the subtitle.
        activity.viewModel.ttsSubtitleLD.value = text
    }

    override fun onTextComplete() {
        // 流式文本完成时无需处理
    }
}
