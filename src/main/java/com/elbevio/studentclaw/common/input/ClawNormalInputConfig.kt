package com.elbevio.studentclaw.common.input

import androidx.lifecycle.LiveData
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus

/**
 * 普通输入所需的宿主回调配置。
 */
data class ClawNormalInputConfig(
    val onChatWithAI: (content: String, paths: List<String>?) -> Unit,
    val setSpeakStatus: (SimpleSpeakStatus) -> Unit,
    val onBeforeStartAsr: () -> Unit = {},
    val onAsrCancel: () -> Unit = {},
    val showAsrSubtitle: (String) -> Unit,
    val hideAsrSubtitle: (delayMs: Long) -> Unit = {},
    val openCameraPage: () -> Unit,
    val setAiEffectVisible: (Boolean) -> Unit = {},
    val speakStatusForAiEffect: LiveData<SimpleSpeakStatus>? = null,
)
