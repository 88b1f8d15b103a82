/*
 * Holds nullable, mutable content, roomId and Long sessionTime, so each field can be reassigned or
 * left null.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class LastChat(
    var content: String?,
    var roomId: String?,
    var sessionTime: Long?
)
