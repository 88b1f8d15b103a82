/*
 * Holds an fbid and a type; fbid is lowercase, unlike fbId elsewhere.
 */
package com.elbevio.ubiqask.modules.main.home.message.bean

data class MsgDetailPushDataBean(
    val fbid: String,
    val type: Int
)
