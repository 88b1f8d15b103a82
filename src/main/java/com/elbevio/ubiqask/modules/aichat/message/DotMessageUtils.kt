/*
 * Turns JSON text from two message channels into DotMsg objects through GsonUtils. Both parsers
 * run the same code. When parsing fails they return null instead of throwing, so callers must
 * null-check the result.
 */
package com.elbevio.ubiqask.modules.aichat.message

import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.evrirex.common.util.GsonUtils

class DotMessageUtils {

    companion object {
        /**
         * 解析IRC消息
         */
        fun parseIrcMessage(message: String?): DotMsg? {
            return try {
                GsonUtils.fromJson(message, DotMsg::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from parsing is printed and turned into null, so it never reaches
                // the caller.
                null
            }
        }

        /**
         * 解析RTC消息
         */
        fun parseRtcMessage(message: String?): DotMsg? {
            return try {
                GsonUtils.fromJson(message, DotMsg::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
