/*
 * Holds a mutable message count and the latest message time as a Long.
 */
package com.elbevio.ubiqask.modules.main.home.mine.bean

data class MessageNumBean(var count:Int, var latestMsgTime:Long)
