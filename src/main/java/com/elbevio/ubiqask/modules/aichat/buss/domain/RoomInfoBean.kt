/*
 * Mutable record of room, session and user identifiers plus a token.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain

import com.elbevio.ubiqask.modules.aichat.rtc.RtcConfig

data class RoomInfoBean(
    var appid: String,
    var exportAt: Any,
    var ircLiveId: String,
    var roomId: String,
    var sceneType: String,
    var sessionId: String,
    var taskId: String,
    var token: String,
    var userId: String,
) {
    /**
     * Declared in the body, so equals and hashCode ignore it, and copy resets it to this default.
     */
    var rtcConfig: RtcConfig = RtcConfig.createDefaultPhoneConfig()
}
