/*
 * Holds mutable room and session values, plus an RTC configuration that starts as the phone
 * default.
 */
package com.elbevio.studentclaw.common.domain

import com.elbevio.ubiqask.modules.aichat.rtc.RtcConfig

/**
 * rtcConfig sits in the class body, so the generated equals, hashCode, toString and copy leave it
 * out.
 */
data class RoomInfoBean(
    var appid: String,
    var exportAt: Any,
    var ircLiveId: String,
    var roomId: String,
    var sceneType: String,
    var sessionId: String,
    var taskId: String,
    var token: String,
    var userId: String
) {
    /**
     * RTC 配置信息，默认使用手机端配置。
     */
    var rtcConfig: RtcConfig =
        RtcConfig.createDefaultPhoneConfig()
}
