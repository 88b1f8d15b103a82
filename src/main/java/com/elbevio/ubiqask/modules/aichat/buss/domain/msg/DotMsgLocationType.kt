/*
 * Names the two places a message can target, each with its text.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain.msg

enum class DotMsgLocationType(val value: String) {
    BLACKBOARD("blackboard"),
    QUESTION("question")
}
