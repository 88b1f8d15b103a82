/*
 * Greeting record with nullable fields; needParse defaults to 0, and the two transient body fields
 * stay outside data class equality.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class DotGreetingMsg(
    var greeting: String?,
    var disable: Int?,
    var needLogin: Int?,
    var greetingType: String?,
    var needParse: Int? = 0,
    var greetingId: String?,
) {
    @Transient
    var lastSessionId: String? = null
    @Transient
    var lastShowTime = 0L
}
