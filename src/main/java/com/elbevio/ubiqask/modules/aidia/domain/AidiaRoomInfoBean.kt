/*
 * Holds one room's details in mutable properties; rtcConfig is declared in the body, so equals,
 * hashCode, toString and copy leave it out, and it starts as the phone default.
 */
package com.elbevio.ubiqask.modules.aidia.domain

import com.elbevio.ubiqask.modules.aidia.rtc.AiDiaRtcConfig

data class AidiaRoomInfoBean(
    var appid: String,
    var exportAt: Any,
    var ircLiveId: String,
    var roomId: String,
    var uid: Long?,
    var sceneType: String,
    var sessionId: String,
    var taskId: String,
    var token: String,
    var userId: String,
) {
    /**
     * RTC 配置，默认为手机配置
     */
    var rtcConfig: AiDiaRtcConfig = AiDiaRtcConfig.createDefaultPhoneConfig()
}
