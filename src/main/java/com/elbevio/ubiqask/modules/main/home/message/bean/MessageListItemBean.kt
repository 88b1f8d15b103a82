/*
 * One page of Message items plus paging counts; only messageList can be reassigned.
 */
package com.elbevio.ubiqask.modules.main.home.message.bean

data class MessageListItemBean(
        var messageList: List<Message>,
        val page: Int,
        val pageSize: Int,
        val totalNum: Int,
        val totalPages: Int)
