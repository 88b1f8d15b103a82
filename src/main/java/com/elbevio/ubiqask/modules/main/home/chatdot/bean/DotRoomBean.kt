/*
 * Room and session credentials record; lastChat is the only constructor value that can be
 * reassigned, and the three transient body fields are left out of equals, hashCode and copy.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class DotRoomBean(
    val exportAt: Int,
    val token: String,
    val appid: String,
    val roomId: String,
    val ircLiveId: String,
    val sessionId: String,
    val type: String,
    val instanceId: String,
    var lastChat: LastChat?,
    val instanceToken: String
) {
    @Transient
    var isSessionValidate = false

    @Transient
    var needReplay = false

    @Transient
    var llmMessage: String? = null
}
