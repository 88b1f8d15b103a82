/*
 * Mutable chat entry whose type holds one of the two companion constants; the other state fields
 * start false or empty.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

/**
 * 内容： 聊天数据实体类
 */
class DotChatMessage(var type: Int, var message: String?) {
    companion object {
        const val TYPE_MINE_TEXT = 1
        const val TYPE_REMOTE_TEXT = 2

    }

    var isComplete = false
    var fullMessage: String? = ""
    var partMsg = ""
    var isGreeting = false
}
