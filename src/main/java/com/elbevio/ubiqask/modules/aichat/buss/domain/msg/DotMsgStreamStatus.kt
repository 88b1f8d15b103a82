/*
 * Names the two stream states, refresh and ending, with their texts.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain.msg

enum class DotMsgStreamStatus(val value: String) {
    REFRESH("refresh"),
    ENDING("ending")
}
