@file:JvmName("AvatarPagStateKt")

package com.elbevio.studentclaw.main

import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus

/**
 * 根据 SimpleSpeakStatus 状态，映射到对应的数字人动效状态：
 * - THINKING -> AvatarPagState.THINKING
 * - SPEAKING -> AvatarPagState.SPEAK
 * - LOCAL_SPEAKING/IDLE/NORMAL -> AvatarPagState.IDLE
 * - 其他（含 null） -> null
 */
fun mapSpeakStatusToAvatarPagState(simpleSpeakStatus: SimpleSpeakStatus?): AvatarPagState? {
    return when (simpleSpeakStatus) {
        SimpleSpeakStatus.THINKING -> AvatarPagState.THINKING
        SimpleSpeakStatus.SPEAKING -> AvatarPagState.SPEAK
        // LOCAL_SPEAKING shows the idle loop rather than SPEAK, so only SPEAKING drives the
        // speaking animation.
        SimpleSpeakStatus.LOCAL_SPEAKING, SimpleSpeakStatus.IDLE -> {
            AvatarPagState.IDLE
        }
        // Any status not listed, including null, maps to null, and callers must handle that.
        SimpleSpeakStatus.NORMAL -> AvatarPagState.IDLE
        else -> null
    }
}
